/*
 * Reports the outcome of deleting the selected reports to the list fragment's handler. Message 3
 * means the server content equals 1. Message 4 covers any other value, null content and network
 * failure.
 */
package com.alibaba.android.weekly.activity;

import com.alibaba.aliwork.framework.domains.report.DeletePublishDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeletePublishCallback extends ResultHandler<DeletePublishDomainResult> {
	final WeeklyListFragment fragment;
	
	DeletePublishCallback(WeeklyListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(DeletePublishDomainResult result, Response response) {
		// onDestroy nulls the handler, so results that arrive after that are dropped.
		if(fragment.handler == null){
			return;
		}
		Integer content = result.getContent();
		if(content != null && content == 1){
			fragment.handler.sendEmptyMessage(3);
		}else{
			fragment.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(fragment.handler != null){
			fragment.handler.sendEmptyMessage(4);
		}
	}
}
