/*
 * Event queue handed to the call engine. AppendEvent buffers events, and Notify drains them in
 * arrival order to a Handler as messages with what 100000 and the event as obj, so the events are
 * handled on the Handler's thread. Both methods lock the list, so appends from other threads
 * cannot interleave with a drain.
 */
package com.alibaba.phone.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_EventQ;

import java.util.ArrayList;

public class UiEventQueue implements PLCM_MFW_EventQ {

    private ArrayList<PLCM_MFW_Event> events;

    private Handler handler;

    public UiEventQueue(Handler handler) {
        events = new ArrayList<PLCM_MFW_Event>(10);
        this.handler = handler;
    }

    @Override
    public void AppendEvent(PLCM_MFW_Event event) {
        synchronized (events) {
            Log.d("mfwEventQueueUI", "AppendEvent: type is  " + event.GetEventType());
            events.add(event);
            Log.d("mfwEventQueueUI", "AppendEvent: current total = " + events.size());
        }
    }

    @Override
    public void Notify() {
        synchronized (events) {
            Log.d("mfwEventQueueUI", "Notify: current total = " + events.size());
            // hand every queued event over to the handler, oldest first
            while (events.size() > 0) {
                Message msg = new Message();
                msg.obj = events.get(0);
                Log.d("mfwEventQueueUI", "Notify: type is  " + events.get(0).GetEventType());
                msg.what = 100000;
                // Each event stays in the list until it has been posted, and only then is it
                // removed.
                handler.sendMessage(msg);
                events.remove(0);
            }
        }
    }

}
