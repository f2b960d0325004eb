/*
 * Receives the reply to a person-by-tag request and moves it onto TagActivity's handler thread. On
 * success, TagPersonResultRunnable passes the result to updatePerson. On an IO failure,
 * TagDismissRunnable only closes the progress dialog. If the activity's handler is null, nothing
 * is posted.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PersonTagDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class TagPersonCallback extends ResultHandler<PersonTagDomainResult> {
    final TagActivity activity;

    TagPersonCallback(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonTagDomainResult result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new TagPersonResultRunnable(this, result));
        }
    }

    @Override
    public void onFailure(Request request, IOException ioException) {
        if (activity.handler != null) {
            activity.handler.post(new TagDismissRunnable(this));
        }
    }
}
