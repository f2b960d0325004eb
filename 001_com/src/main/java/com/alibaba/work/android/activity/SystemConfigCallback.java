package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SystemConfigCallback extends ResultHandler<SystemConfigDomainResult> {

	final WorkSettingNotifyActivity activity;

	SystemConfigCallback(WorkSettingNotifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The result is applied through SystemConfigRunnable on the handler's thread. Failure is
	 * ignored, and nothing dismisses the loading dialog on that path.
	 */
	@Override public void onSuccess(SystemConfigDomainResult result, Response okHttpResponse) {
		if (activity.handler != null) {
			activity.handler.post(new SystemConfigRunnable(this, result));
		}
	}

	@Override
	public void onFailure(Request request, IOException exception) {

	}
}
