/*
 * Forwards the comment-list response to the details activity's handler. Message 7 carries the list
 * of comment entities in obj, and message 8 signals a failed request. Both are skipped once the
 * handler has been set to null.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.post.PostCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class PostCommentListCallback extends ResultHandler<PostCommentDomainResult> {
	final WeeklyDetailsActivity.LoadCommentsTask loader;
	
	PostCommentListCallback(WeeklyDetailsActivity.LoadCommentsTask loader){
		this.loader = loader;
	}
	
	@Override
	public void onSuccess(PostCommentDomainResult result, Response response) {
		// The list is passed on as it comes, so an empty list still reaches the handler as message
		// 7.
		List<PostCommentEntity> values = result.getContent().getValues();
		if(loader.outerActivity.handler != null){
			Message msg = loader.outerActivity.handler.obtainMessage(7);
			msg.obj = values;
			loader.outerActivity.handler.sendMessage(msg);
		}
		return;
	}

	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(loader.outerActivity.handler != null){
			loader.outerActivity.handler.sendEmptyMessage(8);
		}
		return;
	}
}
