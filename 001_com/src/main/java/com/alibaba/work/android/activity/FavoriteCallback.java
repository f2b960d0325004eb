/*
 * Handles the reply to a favorite request by posting a task to the activity's handler. Success
 * marks the post as favorited and refreshes the favorite button. Failure hides loading and shows a
 * network-error toast. The reply's content is not read, and a null handler drops the outcome.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class FavoriteCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
    final WorkPostDetailsActivity activity;

    FavoriteCallback(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.post(new FavoriteFailureTask(this));
        }
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new FavoriteSuccessTask(this));
        }
    }

}
