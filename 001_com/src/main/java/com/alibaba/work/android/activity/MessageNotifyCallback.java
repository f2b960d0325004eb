/*
 * Handles the event request for WorkMessageNotifierActivity by posting work to the activity's
 * handler. On success it posts a MessageNotifyRunnable that opens the group detail with the
 * result; on failure it posts a MessageFailRunnable that shows a toast.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.event.EventDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MessageNotifyCallback extends ResultHandler<EventDomainResult> {
    
    final WorkMessageNotifierActivity activity;
    
    MessageNotifyCallback(WorkMessageNotifierActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(EventDomainResult eventDomainResult, Response response) {
        // Without a handler, the reply is dropped and nothing is shown.
        if (activity.handler != null) {
            activity.handler.post(new MessageNotifyRunnable(this, eventDomainResult));
        }
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.post(new MessageFailRunnable(this));
        }
    }
}
