/*
 * Receives the result of a comment-list request and hands it to the activity by posting a task to
 * the activity's handler. Success passes the comments to showCommentList, and failure only calls
 * finishRefresh. If the handler is null, the outcome is dropped and nothing on screen changes.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostCommentDomainResult;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class CommentCallback extends com.alibaba.aliwork.framework.http.ResultHandler<PostCommentDomainResult> {
	final WorkPostDetailsActivity activity;
    
	CommentCallback(WorkPostDetailsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(Request request, IOException e) {
		if (activity.handler != null) {
			activity.handler.post(new CommentFailureTask(this));
		}
	}

	@Override
	public void onSuccess(PostCommentDomainResult result, Response response) {
		if (activity.handler != null) {
			activity.handler.post(new CommentSuccessTask(this, result));
		}
	}

}
