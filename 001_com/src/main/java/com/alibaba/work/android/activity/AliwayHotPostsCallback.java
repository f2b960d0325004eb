package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends hot posts to the handler as message 1, or empty message 2 on network failure. Here the
 * handler must be non-null.
 */
class AliwayHotPostsCallback extends ResultHandler<AliwayHostPostsDomainResult> {
    final AliwayHotPostsActivity activity;

    AliwayHotPostsCallback(AliwayHotPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliwayHostPostsDomainResult aliwayHostPostsDomainResult, Response response) {
        Message msg = activity.handler.obtainMessage(1);
        msg.obj = aliwayHostPostsDomainResult.getContent();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        activity.handler.sendEmptyMessage(2);
    }
}
