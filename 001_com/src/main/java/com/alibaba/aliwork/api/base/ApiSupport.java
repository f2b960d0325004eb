/*
 * Static helpers for API classes: a connectivity check that shows a toast when offline, and a URL
 * builder.
 */
package com.alibaba.aliwork.api.base;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

public class ApiSupport {
	protected static final String apiBase = ServerConfig.apiUrl;

	protected static boolean isNetworkAvailable() {
		boolean isConn = ConnectivityUtils
				.isActiveNetworkConnected(XyjApplication.application);
		if (!isConn) {
			ToastUtils.showToast("没有连接网络，请检查网络后重试");
		}
		return isConn;
	}

	protected static String buildUrl(String uri) {
		// Example: uri "/user" gives apiUrl + "/v1/user", so uri must start with a slash.
		return String.format("%s/%s%s", ServerConfig.apiUrl,
				"v1", uri);
	}
}
