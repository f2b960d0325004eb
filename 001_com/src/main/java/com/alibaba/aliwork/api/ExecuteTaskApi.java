/*
 * Submits an approval-task execution by POSTing the caller's parameters plus both session tokens,
 * tagged so ApiFacade can later match the request by that tag.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.ExecuteTaskDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class ExecuteTaskApi extends ApiSupport
{
	/**
	 * Formed from apiBase with an explicit /v1 path instead of through buildUrl, and fixed at
	 * class load.
	 */
	private static final String executeTaskUrl = 
			String.format(apiBase + "%s", "/v1/approvetask/executeTask.json");
	
	public static void executeTask(Object tag, Map<String, String> params, 
			ResultHandler<ExecuteTaskDomainResult> handler)
	{
		// Overwrites any accessToken or bucAccessToken the caller's map already holds.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, executeTaskUrl, params, handler);
	}
}
