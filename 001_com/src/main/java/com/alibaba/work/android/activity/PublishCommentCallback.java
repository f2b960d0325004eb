/*
 * Network result handler for the comment publish request that passes the outcome to the comments
 * activity's handler as an empty message: 101 on success, 102 on failure. It has the same shape as
 * ForwardResultCallback.
 */
package com.alibaba.work.android.activity;

import android.os.Handler;

import com.alibaba.aliwork.framework.domains.post.PublishCommentDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PublishCommentCallback extends ResultHandler<PublishCommentDomainResult> {
    final WorkPublishCommentsActivity.PublishTask task;

    PublishCommentCallback(WorkPublishCommentsActivity.PublishTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(PublishCommentDomainResult publishCommentDomainResult, Response response) {
        Handler h = task.activity.handler;
        // With a null handler, no message is sent and the result is ignored.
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
