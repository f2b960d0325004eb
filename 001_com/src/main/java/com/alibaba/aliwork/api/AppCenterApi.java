/*
 * Fetches the app-center listing for the signed-in user by POSTing both session tokens and a
 * timestamp to one endpoint, with the parsed reply going to the caller's handler.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;
import java.util.Map;

public class AppCenterApi extends ApiSupport {

	/**
	 * Built once when the class loads and reused by every call.
	 */
	private static final String appCenterUrl = buildUrl("/mobileAppCenter/getMobileAppCenter.json");

	public static void getAppCenter(Object tag, ResultHandler<AppItemDomainResult> handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		// A millisecond clock value, so calls made at different times send different parameters.
		params.put("_atp", String.valueOf(System.currentTimeMillis()));

		ApiFacade.postAsync(appCenterUrl, params, handler);
	}
}
