package com.alibaba.securitysdk.util;

import android.content.Context;

import com.alibaba.securitysdk.common.SDKResource;

import java.util.Locale;

/**
 * 提示文案. init loads the texts from the SDK's string resources (sdk_*) in the device language;
 * until then, or for a resource that is missing, the Chinese defaults below are used.
 * m_StrLanguage is the language sent to the server ("zh_CN" or "en_US").
 */
public class SDKLogUtil {

	public static String m_StrLanguage = "zh_CN";
	public static String m_StrServiceError = "服务异常，请稍后再试";
	public static String m_StrNetworkError = "网络异常，请检查网络设置";
	public static String m_StrClientError = "客户端异常，请稍后再试";
	public static String m_StrServiceRspError = "服务返回数据异常";
	public static String m_StrServiceRspNull = "服务返回数据为空";
	public static String m_StrLoginSystemError = "登录系统异常，请重新登录";

	public static void init(Context context) {
		Locale locale = Locale.getDefault();
		m_StrLanguage = Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? "zh_CN" : "en_US";
		if (context == null) {
			return;
		}
		m_StrServiceError = load(context, "sdk_service_error", m_StrServiceError);
		m_StrNetworkError = load(context, "sdk_network_error", m_StrNetworkError);
		m_StrClientError = load(context, "sdk_client_erorr", m_StrClientError);
		m_StrServiceRspError = load(context, "sdk_service_rsp_error", m_StrServiceRspError);
		m_StrServiceRspNull = load(context, "sdk_service_rsp_null", m_StrServiceRspNull);
		m_StrLoginSystemError = load(context, "sdk_login_system_error", m_StrLoginSystemError);
	}

	private static String load(Context context, String name, String defaultValue) {
		try {
			return context.getString(SDKResource.getString(context, name));
		} catch (Exception e) {
			// SDKResource throws when the resource is missing; the default text stays.
			return defaultValue;
		}
	}
}
