/*
 * Three event queries share one pattern: add both session tokens to the caller's map, then POST it
 * with a tag so that cancelRequest with the same object can reach them through ApiFacade. The
 * event-by-id URL is formed directly from apiBase with a "/v1" path, while the other two go
 * through buildUrl. No timestamp parameter is added here.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.event.EventDomainResult;
import com.alibaba.aliwork.framework.domains.event.TeamDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class EventApi extends ApiSupport
{
	/**
	 * apiBase becomes part of the format pattern and the path fills its single %s, so a base "B"
	 * gives "B/v1/group/getEventByEventId.json".
	 */
	private static final String eventByIdUrl
		= String.format(apiBase + "%s", "/v1/group/getEventByEventId.json");
	
	private static final String subEventsUrl
		= buildUrl("/group/getUserSubEvents.json");
	
	private static final String createEventsUrl
		= buildUrl("/group/getUserCreateEvents.json");
	
	public static void getEventById(Object tag, Map<String, String> params, 
			ResultHandler<EventDomainResult> handler) {
		// Writes into the caller's map, which must be non-null and writable; existing token
		// entries are replaced.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, eventByIdUrl, params, handler);
	}
	
	public static void getUserSubEvents(Object tag, Map<String, String> params, 
			ResultHandler<TeamDomainResult> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, subEventsUrl, params, handler);
	}

	public static void getUserCreateEvents(Object tag, Map<String, String> params, 
			ResultHandler<TeamDomainResult> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, createEventsUrl, params, handler);
	}
	

	/**
	 * Hands the tag to ApiFacade.cancelRequests, which covers every request the three methods
	 * above started with that same tag object.
	 */
	public static void cancelRequest(Object tag){
		ApiFacade.cancelRequests(tag);
	}

}
