/*
 * Receives the group basic-info result for WorkShareGroupDetailActivity and posts
 * GroupInfoSuccessTask, with the result, or GroupInfoFailureTask to the activity's handler. When
 * the activity's handler is null, both outcomes are dropped without any message to the user.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.event.EventDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 
 * @className:GroupInfoCallback
 * @description: 网络请求微群基本信息的回调
 */
class GroupInfoCallback extends ResultHandler<EventDomainResult> 
{
	final WorkShareGroupDetailActivity	activity;

	GroupInfoCallback(WorkShareGroupDetailActivity groupDetailActivity)
	{
		this.activity = groupDetailActivity;
	}
	
	@Override
	public void onFailure(Request request, IOException exception)
	{
    	if (activity.handler != null) {
    		// 发送请求失败
    		activity.handler.post(new GroupInfoFailureTask(this));
    	}
	}

	@Override
	public void onSuccess(EventDomainResult domainResult, Response response)
	{
		// The success task still checks the content for null, so a successful request can end in
		// the failure toast.
		if (activity.handler != null) {
			activity.handler.post(new GroupInfoSuccessTask(this, domainResult));
		}
	}

}
