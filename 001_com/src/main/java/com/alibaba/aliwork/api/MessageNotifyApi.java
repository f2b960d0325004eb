/*
 * Reads and resets message notifications. Each method adds both session tokens and a millisecond
 * timestamp to the caller's map, builds its URL with buildUrl and POSTs it through ApiFacade. The
 * two read calls pass the caller's handler. The two reset calls return void and pass a null
 * handler, so their callers get no result back.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomainResult;
import com.alibaba.aliwork.framework.domains.msgnotify.WorkMessagesDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class MessageNotifyApi extends ApiSupport {

	public static void getWorkMessages(Map<String, String> params,
			ResultHandler<WorkMessagesDomainResult> handler) {
		// The caller's map is mutated, so a null map fails here with NullPointerException before
		// any request is made.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		String url = buildUrl("/message/getWorkMessages.json");
		ApiFacade.postAsync(url, params, handler);
	}

	public static void getInviteMeMessages(Map<String, String> params,
			ResultHandler<InviteMeDomainResult> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		// This path sits under /msg while the other three in this class sit under /message.
		String url = buildUrl("/msg/getInviteMeMessages.json");
		ApiFacade.postAsync(url, params, handler);
	}

	/**
	 * The caller gets no success or failure signal, because the method returns void and takes no
	 * handler.
	 */
	public static void resetPostNotify(Map<String, String> params) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		String url = buildUrl("/message/resetPostNotify.json");
		// The typed local gives the generic postAsync call a concrete ResultHandler type for its
		// null argument.
		ResultHandler<WorkMessagesDomainResult> handler = null;
		ApiFacade.postAsync(url, params, handler);
	}

	public static void resetCommentsNotify(Map<String, String> params) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("_atp", String.valueOf(System.currentTimeMillis()));
		String url = buildUrl("/message/resetCommentsNotify.json");
		ResultHandler<WorkMessagesDomainResult> handler = null;
		ApiFacade.postAsync(url, params, handler);
	}
}
