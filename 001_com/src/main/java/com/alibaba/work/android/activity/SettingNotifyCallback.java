/*
 * Receives the result of saving notification settings for WorkSettingNotifyActivity. It posts
 * SettingNotifySuccessTask with the result, or SettingNotifyFailureTask, to the activity's
 * handler. If the handler is null nothing is posted, so neither task dismisses the loading dialog.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * @className:SettingNotifyCallback
 */
class SettingNotifyCallback extends ResultHandler<AliworkBaseDomainResult<String>> 
{

	final WorkSettingNotifyActivity activity;

	SettingNotifyCallback(WorkSettingNotifyActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(AliworkBaseDomainResult<String> result,
			Response arg1)
	{
		if (null != activity.handler)
		{
			activity.handler.post(new SettingNotifySuccessTask(this, result));
		}
	}
	


	@Override
	public void onFailure(Request arg0, IOException arg1)
	{
		if (null != activity.handler)
		{
			activity.handler.post(new SettingNotifyFailureTask(this));
		}
	}
	

}
