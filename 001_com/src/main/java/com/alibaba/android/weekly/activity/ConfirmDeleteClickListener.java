/*
 * Dialog button listener that starts the activity's DeleteCommentTask with the post, comment and
 * publisher ids it was built with.
 */
package com.alibaba.android.weekly.activity;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final WeeklyDetailsActivity activity;
	private final String postId;
	private final String commentId;
	private final String publisherId;
	
	ConfirmDeleteClickListener(WeeklyDetailsActivity activity, String postId, String commentId, String publisherId){
		this.activity = activity;
		this.postId = postId;
		this.commentId = commentId;
		this.publisherId = publisherId;
	}
	
	/**
	 * The which argument is ignored, so any dialog button wired to this listener starts the
	 * delete.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 调用删除评论接口
		activity.new DeleteCommentTask().execute(postId, commentId, publisherId);
	}
}
