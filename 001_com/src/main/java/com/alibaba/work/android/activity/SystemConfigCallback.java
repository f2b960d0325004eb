package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.android.weekly.util.ToastHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SystemConfigCallback extends ResultHandler<SystemConfigDomainResult> {

	final WorkSettingNotifyActivity activity;

	SystemConfigCallback(WorkSettingNotifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The result is applied through SystemConfigRunnable on the handler's thread. Failure only
	 * shows a toast, and nothing dismisses the loading dialog on that path.
	 */
	@Override public void onSuccess(SystemConfigDomainResult result, Response okHttpResponse) {
		if (activity.handler != null) {
			activity.handler.post(new SystemConfigRunnable(this, result));
		}
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		ToastHelper.showToast(activity, "加载提醒设置失败，请检查网络后重试");
	}
}
