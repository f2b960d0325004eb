/*
 * On success, posts message 4 with the receivers content to the publish activity's UI handler.
 * PublishReceiversAltCallback sends the same message, so the handler treats both alike.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PublishReceiversCallback extends
		ResultHandler<WeeklyReceiversDomainResult> {
	final WeeklyPublishActivity activity;

	PublishReceiversCallback(final WeeklyPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(final WeeklyReceiversDomainResult domain,
			final Response response) {
		final Message msg = activity.uiHandler
				.obtainMessage(4);
		msg.obj = domain.getContent();
		activity.uiHandler.sendMessage(msg);

	}

	/**
	 * Failures are dropped without any message and leave the activity unchanged.
	 */
	@Override
	public void onFailure(final Request arg0, final IOException arg1) {

	}
}
