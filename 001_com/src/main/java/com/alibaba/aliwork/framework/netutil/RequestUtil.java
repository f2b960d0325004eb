/*
 * Static helpers for network requests: handleErrorCode maps server error codes to session actions,
 * and appendParams adds URL-encoded query parameters to a URL.
 */
package com.alibaba.aliwork.framework.netutil;

import android.util.Log;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.session.SessionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.LOG;

public final class RequestUtil {
	private static final String TAG = RequestUtil.class.getSimpleName();

	public static void showTokenInvalidToast() {
		SessionUtils.forceLogout("token非法，请重新登录");
	}

	public static void refreshAccessToken() {
		AlilangSDK.refreshAccessToken();
	}

	public static void clearSession() {
		AuthApi.refreshAccessToken();
	}

	/**
	 * Codes 1208, 1206 and 990003 force a logout with a message; 1207 calls the SDK token refresh;
	 * 990007 calls AuthApi.refreshAccessToken; any other code, null included, does nothing.
	 */
	public static void handleErrorCode(String errorCode) {
		if ("1208".equals(errorCode) || "1206".equals(errorCode)
				|| "990003".equals(errorCode)) {
			Log.e("handleExceptionByErrorCode", errorCode);
			showTokenInvalidToast();
		} else if ("1207".equals(errorCode)) {
			RequestUtil.refreshAccessToken();
		} else if ("990007".equals(errorCode)) {
			RequestUtil.clearSession();
		}
	}

	/**
	 * Example: url "a?x=1" with params {b:"c d"} gives "a?x=1&b=c+d". A null value emits the key
	 * alone, and an empty map leaves a trailing '?' or '&'.
	 */
	public static String appendParams(String url, Map<String, String> params) {
		url = url.contains("?") ? url + "&" : (url + "?");

		StringBuilder sb = new StringBuilder();
		// Pairs come out in the map's own key iteration order.
		Set<String> set = params.keySet();

		try {
			for (String key : set) {
				String tempKey = URLEncoder.encode(key, "UTF-8");
				String tempValue = params.get(key) == null ? null : URLEncoder.encode(params.get(key), "UTF-8");

				if (sb.length() > 0) {
					sb.append("&");
				}

				sb.append(tempKey);
				if (tempValue != null) {
					sb.append("=").append(tempValue);
				}
			}
		} catch (UnsupportedEncodingException e) {
			LOG.e(TAG, e.getMessage(), e);
		}

		return url + sb.toString();
	}

}
