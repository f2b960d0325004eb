/*
 * Receives the server's answer to a comment delete request started by DeleteCommentClickListener
 * and forwards it through the activity's handler. Failure posts a task that hides loading and
 * shows an error toast. Success posts a task that also carries the comment id, so that it can drop
 * the matching entry from the local list.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeleteCommentCallback extends ResultHandler<DeleteCommentDomainResult> {

    final DeleteCommentClickListener owner;
	private final String commentId;

    DeleteCommentCallback(DeleteCommentClickListener owner, String commentId) {
    	this.owner = owner;
		this.commentId = commentId;
    }
  	@Override
  	public void onFailure(Request request, IOException e) {
  		if (owner.activity.handler != null) {
  			owner.activity.handler.post(new DeleteCommentFailureTask(this));
  		}
  	}

	@Override
	public void onSuccess(DeleteCommentDomainResult result, Response response) {
		if (owner.activity.handler != null) {
			owner.activity.handler.post(new DeleteCommentSuccessTask(this, result, commentId));
		}
	}
}
