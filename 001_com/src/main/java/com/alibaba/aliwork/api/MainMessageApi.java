/*
 * Fetches main-page messages with a POST that carries only the app access token, in a new map
 * built for each call.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.mainpage.MainMsgDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;
import java.util.Map;

public class MainMessageApi extends ApiSupport {
	private static final String mainMessageUrl = String.format(apiBase + "%s",
			"/v1/msg/getMainMessage.json");

	public static void getMainMessage(
			ResultHandler<MainMsgDomainResult> handler) {
		// No SDK token or timestamp is sent, unlike most sibling calls, and the caller cannot add
		// parameters of its own.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", XyjApplication.accessToken);
		ApiFacade.postAsync(mainMessageUrl, params, handler);
	}
}
