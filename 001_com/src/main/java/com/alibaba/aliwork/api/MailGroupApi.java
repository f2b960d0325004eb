/*
 * Looks up mail groups, either the caller's own or by search, sharing one token-and-timestamp
 * setup and one POST.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.report.SearchGroupDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class MailGroupApi extends ApiSupport {

	public static void getMailGroups(boolean myGroups,
			Map<String, String> params,
			ResultHandler<SearchGroupDomainResult> handler) {
		// The flag picks only the path: true sends to getMyMailGroups, false to searchMailGroups,
		// and the rest of the request is the same.
		String method = null;
		if (myGroups) {
			method = "/mail/getMyMailGroups.json";
		} else {
			method = "/mail/searchMailGroups.json";
		}
		// The caller's map is modified in place and must be non-null and writable.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));

		ApiFacade.postAsync(buildUrl(method), params, handler);
	}
}
