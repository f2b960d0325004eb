/*
 * Runs on the handler's thread and passes the event result, as received, to openGroupDetail on the
 * callback's activity.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.event.EventDomainResult;

class MessageNotifyRunnable implements Runnable {
    
    final MessageNotifyCallback callback;
    
    private final EventDomainResult result;
    
    MessageNotifyRunnable(MessageNotifyCallback callback, EventDomainResult result) {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public void run() {
        callback.activity.openGroupDetail(result);
    }
}
