/*
 * Relays a details request's result to the publish activity's UI handler. Success sends message 5
 * with the domain content in obj and the constructor's type in arg1; failure sends an empty
 * message 6.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyDetailsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PublishDetailsCallback extends
		ResultHandler<WeeklyDetailsDomainResult> {
	final WeeklyPublishActivity activity;

	PublishDetailsCallback(final WeeklyPublishActivity activity, final int type) {
		super();
		this.activity = activity;
		this.detailType = type;
	}

	@Override
	public void onSuccess(final WeeklyDetailsDomainResult domain,
			final Response response) {
		final Message msg = activity.uiHandler
				.obtainMessage(5);
		msg.obj = domain.getContent();
		// detailType is fixed for each callback instance, which lets one handler case tell apart
		// requests made with different types.
		msg.arg1 = detailType;
		activity.uiHandler.sendMessage(msg);
	}

	private final int detailType;

	@Override
	public void onFailure(final Request arg0, final IOException arg1) {
		activity.uiHandler.sendEmptyMessage(6);
	}
}
