/*
 * Signals a post status operation to the details activity's handler as empty messages: 5 when the
 * request completes and 6 on network failure. The body is ignored, so any server reply counts as
 * success.
 */
package com.alibaba.android.weekly.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostOperationStatusCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
	final WeeklyDetailsActivity activity;
	
	PostOperationStatusCallback(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(AliworkBaseDomainResult<String> arg0, Response arg1) {
		if(activity.handler != null){
			activity.handler.sendEmptyMessage(5);
		}
		return;
	}

	@Override
	public void onFailure(Request arg0, IOException arg1) {
		if(activity.handler != null){
			activity.handler.sendEmptyMessage(6);
		}
		return;
	}
}
