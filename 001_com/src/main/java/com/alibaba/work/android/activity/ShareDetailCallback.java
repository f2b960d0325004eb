/*
 * Receives the reply of a share-detail request and forwards it through the activity's handler.
 * Success passes the result to onDetailLoaded, and failure shows a retry toast. When the handler
 * is null, the reply is ignored and nothing is shown.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ShareDetailCallback extends ResultHandler<PostDomainResult> {
    final WorkPostDetailsActivity activity;

    ShareDetailCallback(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.post(new ShareDetailFailureTask(this));
        }
    }

    @Override
    public void onSuccess(PostDomainResult result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new ShareDetailSuccessTask(this, result));
        }
    }

}
