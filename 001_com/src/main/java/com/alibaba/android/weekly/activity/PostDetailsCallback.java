/*
 * Relays the result of a post-details request to the publish activity's UI handler. Success sends
 * message 7 with the domain content, and failure sends an empty message 8.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostDetailsCallback extends
		ResultHandler<WeeklyMainPostDetailsDomainResult> {
	final WeeklyPublishActivity activity;

	PostDetailsCallback(final WeeklyPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(final WeeklyMainPostDetailsDomainResult domain,
			final Response response) {
		// The content travels in msg.obj, so the handler's case for 7 must cast it back to the
		// content type of WeeklyMainPostDetailsDomainResult.
		final Message msg = activity.uiHandler
				.obtainMessage(7);
		msg.obj = domain.getContent();
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(final Request arg0, final IOException arg1) {
		activity.uiHandler.sendEmptyMessage(8);
	}
}
