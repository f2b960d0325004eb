/*
 * Fetches the most-used meeting contacts with a tagged GET that carries the caller's parameters
 * plus both session tokens. Any exception raised while starting the request is logged rather than
 * passed up.
 */
package com.alibaba.aliwork.api;

import android.util.Log;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.alimeeting.RecentContactDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class MeetingApi extends ApiSupport {
	/**
	 * Each endpoint URL is built through buildUrl once, when the class loads.
	 */
	private static final String startConferenceUrl = buildUrl("/proxy/alimeeting/neiwaiclientmeeting/startconference.json");
	private static final String meetingStatusUrl = buildUrl("/proxy/alimeeting/neiwaiclientmeeting/status.json");
	private static final String meetingDetailUrl = buildUrl("/proxy/alimeeting/neiwaiclientmeeting/detail.json");
	private static final String mostUsedContactsUrl = buildUrl("/proxy/alimeeting/neiwaiclient/mostusecontacts.json");
	private static final String logTag = MeetingApi.class.getSimpleName();

	public static void getMostUsedContacts(Object tag,
			Map<String, String> params,
			ResultHandler<RecentContactDomainResult> handler) {
		// Writes the tokens into the caller's map, so the map must be non-null and writable.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());

		// An exception here is logged under the class's simple name and swallowed, so the caller
		// sees no exception and the handler is not called from this method.
		try {
			ApiFacade.getAsyncWithParams(tag, mostUsedContactsUrl, params,
					handler);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}
}
