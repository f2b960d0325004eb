/*
 * Receives the server answer to a comment delete and posts the matching runnable to the activity's
 * handler. A result goes to DeleteCommentSuccessRunnable with the comment id, and a network error
 * goes to DeleteCommentFailureRunnable.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeleteCommentCallback2 extends ResultHandler<DeleteCommentDomainResult> {
    final DeleteCommentClickListener2 owner;
    private final String commentId;

    DeleteCommentCallback2(DeleteCommentClickListener2 deleteCommentClickListener2, String commentId) {
        this.owner = deleteCommentClickListener2;
        this.commentId = commentId;
    }

    @Override
    public void onSuccess(DeleteCommentDomainResult deleteCommentDomainResult, Response response) {
        // The handler is read when the response arrives; when it is null, the result is dropped
        // and no runnable runs.
        if (this.owner.activity.handler != null) {
            this.owner.activity.handler.post(new DeleteCommentSuccessRunnable(this, deleteCommentDomainResult, this.commentId));
        }
    }

    @Override
    public void onFailure(Request request, IOException iOException) {
        if (this.owner.activity.handler != null) {
            this.owner.activity.handler.post(new DeleteCommentFailureRunnable(this));
        }
    }
}
