/*
 * Phone-call and profile endpoints. Most calls add both session tokens and go out through
 * ApiFacade.getAsyncWithParams inside a try block that logs and swallows any exception.
 * sendSmsCode is a network-guarded POST. getServerHostPort and getCurrentCaller return a value
 * directly rather than through a handler, turning failure or missing data into "" or null.
 */
package com.alibaba.aliwork.api;

import android.util.Log;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.phone.CurrentUserInfoDomain;
import com.alibaba.aliwork.framework.domains.phone.CurrentUserInfoDomainResult;
import com.alibaba.aliwork.framework.domains.phone.RecentCallDomainResult;
import com.alibaba.aliwork.framework.domains.phone.ServerInfoDomainResult;
import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;
import com.alibaba.aliwork.framework.domains.phone.UserProfileDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.aliwork.framework.netutil.RequestUtil;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PhoneApi extends ApiSupport {

	/**
	 * Endpoint URLs are built through buildUrl once, at class load.
	 */
	private static final String recentCallsUrl = buildUrl("/proxy/alimeeting/neiwaiclient/recentcalls.json");
	private static final String phoneUserUrl = buildUrl("/proxy/alimeeting/neiwaiclient/getuserbyphonenumber.json");
	private static final String setProfileUrl = buildUrl("/proxy/alimeeting/neiwaiclient/setuserprofile.json");
	private static final String userProfileUrl = buildUrl("/proxy/alimeeting/neiwaiclient/userprofile.json");
	private static final String smsCodeUrl = buildUrl("/aliphone/sendSMSVerificationCode.json");
	private static final String logTag = PhoneApi.class.getSimpleName();

	public static void getRecentCalls(Object tag, String type,
			ResultHandler<RecentCallDomainResult> handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		// A fixed maxcount of "30" is sent, and the caller's type string becomes the direction
		// parameter unchanged.
		params.put("maxcount", "30");
		params.put("direction", type);
		try {
			ApiFacade.getAsyncWithParams(tag, recentCallsUrl, params, handler);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	public static void getUserByPhone(String phone,
			ResultHandler<UserInfoByPhoneDomainResult> handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		params.put("phonenumber", phone);
		try {
			// Sent with a null tag, so cancelRequest has no tag object to match this request by.
			ApiFacade.getAsyncWithParams(null, phoneUserUrl, params, handler);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	public static void setUserProfile(Map<String, String> params) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		try {
			// No handler is given, so the reply does not reach the caller, and an error while
			// starting the request is only logged.
			ApiFacade.getAsyncWithParams(null, setProfileUrl, params, null);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	public static void getUserProfile(Map<String, String> params,
			ResultHandler<UserProfileDomainResult> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		try {
			ApiFacade.getAsyncWithParams(null, userProfileUrl, params, handler);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	public static void sendSmsCode(Map<String, String> params,
			ResultHandler<AliworkBaseDomainResult<String>> handler) {
		// With no network the method returns at once, without touching the map or calling the
		// handler.
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(smsCodeUrl, params, handler);
		}
	}

	public static void callUser(Map<String, String> params) {
		// Offline, and an exception while starting the call, both return with no signal to the
		// caller.
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			try {
				ApiFacade.getAsyncWithParams(null,
						buildUrl("/proxy/alimeeting/neiwaiclient/call.json"),
						params, null);
			} catch (Exception e) {
				Log.e(logTag, e.getMessage(), e);
			}
		}
	}

	/**
	 * Only the app token is added. The parameters are appended to the URL query by
	 * RequestUtil.appendParams and fetched through ApiFacade.getObject, and the reply is read
	 * without a handler.
	 */
	public static String getServerHostPort(Map<String, String> params) {
		params.put("accessToken", XyjApplication.accessToken);
		// Stays null if getObject throws, which sends control to the empty-string branch.
		ServerInfoDomainResult result = null;
		try {
			result = ApiFacade.getObject(RequestUtil.appendParams(buildUrl("/proxy/alimeeting/neiwaiclient/serverinfo.json"), params), ServerInfoDomainResult.class);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
		// An exception and a reply lacking content or data both give "", so callers cannot tell
		// them apart.
		if (result != null && result.getContent() != null
				&& result.getContent().getData() != null) {
			return result.getContent().getData().getHostPort();
		} else {
			return "";
		}
	}

	public static CurrentUserInfoDomain getCurrentCaller(
			Map<String, String> params) {
		params.put("accessToken", XyjApplication.accessToken);
		// Only IOException is caught; any other exception from postObject reaches the caller. The
		// method returns null after an IOException or a null result, and can also pass through a
		// null content.
		CurrentUserInfoDomainResult result;
		try {
			result = ApiFacade.postObject(buildUrl("/aliphone/getCurrentCallerInfo.json"), params, CurrentUserInfoDomainResult.class);
			if(result != null)
				return result.getContent();
		} catch (IOException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Matches requests started with this tag, which here means those from getRecentCalls.
	 */
	public static void cancelRequest(Object tag) {
		ApiFacade.cancelRequests(tag);
	}
}
