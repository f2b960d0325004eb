/*
 * Requests company notices by adding the two session tokens and a timestamp to the caller's
 * parameter map and POSTing it, with the parsed reply going to the handler.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotificationDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class CompanyNoticeApi extends ApiSupport {

	public static void getNotices(Map<String, String> params,
			ResultHandler<CompanyNotificationDomainResult> handler) {
		// The caller's map is changed in place, so it must be non-null and writable, and any
		// accessToken, bucAccessToken or _atp it already held is overwritten.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		String url = buildUrl("/msg/getALINotices.json");
		ApiFacade.postAsync(url, params, handler);
	}
}
