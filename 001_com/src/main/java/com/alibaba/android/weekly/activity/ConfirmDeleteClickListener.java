package com.alibaba.android.weekly.activity;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final WeeklyDetailsActivity activity;
	private final String postId;
	private final String authorId;
	private final String extra;
	
	ConfirmDeleteClickListener(WeeklyDetailsActivity activity, String postId2, String authorId2, String extra2){
		this.activity = activity;
		this.postId = postId2;
		this.authorId = authorId2;
		this.extra = extra2;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 调用删除评论接口
		activity.new DeleteCommentTask().execute(postId, authorId, extra);
	}
}
