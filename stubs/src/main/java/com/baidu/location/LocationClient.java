/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the location client.
 * There is no location service here, so there is no fix unless one is told with
 * setLocation (a test does that). start() hands a told fix to the listeners; requestLocation()
 * hands them the told fix, or null (a failed fix) when there is none. Listeners are called on the
 * main thread, as the SDK calls them.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers fixes to its registered listeners while started.
 */
public class LocationClient {

    private static volatile BDLocation toldLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the fix every client hands out from now on; null for none. */
    public static void setLocation(BDLocation location) {
        toldLocation = location;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            BDLocation location = toldLocation;
            if (location != null) {
                deliver(location);
            }
        }
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Asks for one fix; returns 0 when the request was taken, 6 when the client is not started. */
    public synchronized int requestLocation() {
        if (!started) {
            return 6;
        }
        deliver(toldLocation);
        return 0;
    }

    private void deliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> copy;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
