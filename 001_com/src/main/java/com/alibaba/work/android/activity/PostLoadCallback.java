/*
 * Receives the reply of a post request and hands it to the activity through its handler. Success
 * passes the result to showForwardList, and failure only calls finishRefresh. Posting runs the
 * activity work on the handler's thread. With a null handler the reply is dropped.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostLoadCallback extends ResultHandler<PostDomainResult> {
    final WorkPostDetailsActivity activity;

    PostLoadCallback(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.post(new PostLoadFailureTask(this));
        }
    }

    @Override
    public void onSuccess(PostDomainResult result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new PostLoadSuccessTask(this, result));
        }
    }

}
