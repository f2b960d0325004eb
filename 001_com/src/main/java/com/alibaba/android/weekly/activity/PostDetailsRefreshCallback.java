/*
 * Delivers refreshed post details to the details activity with the same codes as
 * PostDetailsCallback2. It sends message 1 with the content in obj, or an empty message 2 when the
 * request fails. Nothing is sent once the activity's handler is null.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostDetailsRefreshCallback extends ResultHandler<WeeklyMainPostDetailsDomainResult> {
	final WeeklyDetailsActivity activity;
	
	PostDetailsRefreshCallback(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(WeeklyMainPostDetailsDomainResult result,
		Response response) {
		if(activity.handler != null){
			Message msg = activity.handler.obtainMessage(1);
			msg.obj = result.getContent();
			activity.handler.sendMessage(msg);
		}
		return;
	}

	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(activity.handler != null){
			activity.handler.sendEmptyMessage(2);
		}
		return;
	}
}
