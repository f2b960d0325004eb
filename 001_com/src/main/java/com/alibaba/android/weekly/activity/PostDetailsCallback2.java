/*
 * Relays the weekly post details response to the details activity's handler. On success it sends
 * message 1 with the result content in obj, and on network failure an empty message 2. A null
 * handler drops the result, and these codes match those of PostDetailsRefreshCallback.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostDetailsCallback2 extends ResultHandler<WeeklyMainPostDetailsDomainResult> {
	final WeeklyDetailsActivity activity;
	
	PostDetailsCallback2(WeeklyDetailsActivity activity){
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
	}

	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(activity.handler != null){
			activity.handler.sendEmptyMessage(2);
		}
		return;
	}
}
