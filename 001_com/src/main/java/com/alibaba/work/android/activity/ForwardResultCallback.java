/*
 * Network result handler for the forward request that reports the outcome to the forward
 * activity's handler: success sends empty message 101 and failure sends 102. The handler is read
 * from the task's activity at callback time, not when the callback is built.
 */
package com.alibaba.work.android.activity;

import android.os.Handler;

import com.alibaba.aliwork.framework.domains.post.ForwardDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ForwardResultCallback extends ResultHandler<ForwardDomainResult> {
    final WorkPublishForwardActivity.PublishTask task;

    ForwardResultCallback(WorkPublishForwardActivity.PublishTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ForwardDomainResult forwardDomainResult, Response response) {
        Handler h = task.activity.handler;
        // With a null handler the result is dropped and no message is sent.
        if (h != null) {
            h.sendEmptyMessage(101);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Handler h = task.activity.handler;
        if (h != null) {
            h.sendEmptyMessage(102);
        }
    }
}
