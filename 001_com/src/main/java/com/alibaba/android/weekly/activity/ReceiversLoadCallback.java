/*
 * Takes the receivers response for the receiver list screen and hands it to ReceiversUiUpdater on
 * the UI thread, where the list and the adapter are changed.
 */
package com.alibaba.android.weekly.activity;

import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ReceiversLoadCallback extends
		ResultHandler<WeeklyReceiversDomainResult> {
	final WeeklyRecevierListActivity activity;

	ReceiversLoadCallback(WeeklyRecevierListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(final WeeklyReceiversDomainResult domain,
			final Response response) {
		// A finishing activity gets no update, so no list work is queued for a screen that is
		// closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new ReceiversUiUpdater(this, domain));
	}

	/**
	 * Failures are ignored, and the list keeps its current entries.
	 */
	@Override
	public void onFailure(final Request arg0, final IOException arg1) {

	}
}
