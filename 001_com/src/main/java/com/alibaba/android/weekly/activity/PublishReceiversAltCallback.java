/*
 * Forwards a successful receivers request to the publish activity's UI handler as message 4, with
 * the domain content in obj.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PublishReceiversAltCallback extends
		ResultHandler<WeeklyReceiversDomainResult> {
	final WeeklyPublishActivity activity;

	PublishReceiversAltCallback(final WeeklyPublishActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * A failed request sends nothing, so the activity's handler gets no message for it and its
	 * state stays as it was.
	 */
	@Override
	public void onFailure(final Request arg0, final IOException arg1) {

	}

	@Override
	public void onSuccess(final WeeklyReceiversDomainResult domain,
			final Response response) {
		final Message msg = activity.uiHandler
				.obtainMessage(4);
		msg.obj = domain.getContent();
		activity.uiHandler.sendMessage(msg);

	}
}
