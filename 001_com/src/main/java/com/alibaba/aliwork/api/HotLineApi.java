/*
 * Fetches the hotline list by POSTing the session tokens, a timestamp and any caller parameters to
 * a URL rebuilt on each call.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.companyinfo.HotLineDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;
import java.util.Map;

public class HotLineApi extends ApiSupport {

	public static void getHotLines(Map<String, String> params,
			ResultHandler<HotLineDomainResult> handler) {
		// Unlike its sibling calls, this one accepts a null map and replaces it with an empty one,
		// so callers with no extra parameters may pass null.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		// buildUrl runs on each call rather than once in a static field.
		ApiFacade.postAsync(buildUrl("/mobile/getHotLines.json"), params,
				handler);
	}
}
