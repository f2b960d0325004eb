/*
 * Turns the delete-comment response into messages for the details activity's handler. Message 9
 * carries the deleted comment's id in its data when the server content is true. Message 10 is sent
 * when the content is false, when it is null, or when the request fails. Nothing is sent once the
 * handler is null.
 */
package com.alibaba.android.weekly.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeleteCommentCallback extends ResultHandler<DeleteCommentDomainResult> {
	final WeeklyDetailsActivity.DeleteCommentTask task;
	
	DeleteCommentCallback(WeeklyDetailsActivity.DeleteCommentTask task){
		this.task = task;
	}

	@Override
	public void onSuccess(DeleteCommentDomainResult result,
		Response response) {
		// The Boolean is unboxed only after the null check, so a missing content value never
		// throws here.
		Boolean content = result.getContent();
		if(content != null){
			if(content){
				if(task.outerActivity.handler != null){
					Message msg = task.outerActivity.handler.obtainMessage(9);
					Bundle bundle = new Bundle();
					// The key says post id, but the value stored under it is the task's comment
					// id.
					bundle.putString("deletePostId", task.commentId);
					msg.setData(bundle);
					task.outerActivity.handler.sendMessage(msg);
				}
			}else{
				if(task.outerActivity.handler != null){
					task.outerActivity.handler.sendEmptyMessage(10);	
				}
			}
		}else{
			if(task.outerActivity.handler != null){
				task.outerActivity.handler.sendEmptyMessage(10);	
			}
		}
		return;
	}
	
	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(task.outerActivity.handler != null){
			task.outerActivity.handler.sendEmptyMessage(10);	
		}
	}
}
