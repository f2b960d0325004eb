/*
 * Network callback for the post office packet request that hands its outcome to
 * PostOfficeActivity's handler. On success it sends message 100 carrying the
 * PacketInfoDomainResult; on failure it posts a runnable that shows a network error toast. Both
 * paths do nothing when the handler is null.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.postoffice.PacketInfoDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Receive and handle post office data.
 */
class PostOfficeRequestCallback extends ResultHandler<PacketInfoDomainResult> {
    
    final PostOfficeActivity activity;
    
    PostOfficeRequestCallback(PostOfficeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(PacketInfoDomainResult result, Response response) {
        if (activity.handler != null) {
            // The what value 100 and the result in obj are the contract with the activity's
            // handler.
            Message message = activity.handler.obtainMessage(100);
            message.obj = result;
            activity.handler.sendMessage(message);
        }
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            // Posting runs the toast on the handler's thread instead of the network callback's
            // thread.
            activity.handler.post(new ShowNetworkErrorRunnable(this));
        }
    }
}
