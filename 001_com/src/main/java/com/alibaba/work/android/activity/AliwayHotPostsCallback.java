/*
 * Turns the hot-posts request result into messages for the activity's handler. On success the
 * content travels as the obj of message 1. On a network failure an empty message 2 is sent. Both
 * paths read activity.handler fresh each time, so once the activity clears its handler, late
 * replies are dropped.
 */
package com.alibaba.work.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends hot posts to the handler as message 1, or empty message 2 on network failure. Nothing is
 * sent once the handler has been cleared.
 */
class AliwayHotPostsCallback extends ResultHandler<AliwayHostPostsDomainResult> {
    final AliwayHotPostsActivity activity;

    AliwayHotPostsCallback(AliwayHotPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliwayHostPostsDomainResult aliwayHostPostsDomainResult, Response response) {
        // The handler is copied into a local once, so the null check and the send use the same
        // reference.
        Handler handler = activity.handler;
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(1);
        msg.obj = aliwayHostPostsDomainResult.getContent();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Handler handler = activity.handler;
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }
}
