/*
 * Receives the company-notification response for the notification list activity's fetch task and
 * turns it into a handler message. Success sends what 1 with the notification list in obj, and
 * failure sends an empty what 2.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotification;
import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotificationDomain;
import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotificationDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class CompanyNotificationCallback extends
		ResultHandler<CompanyNotificationDomainResult> {
	final WorkNotificationListActivity.NotificationFetchTask loader;

	CompanyNotificationCallback(final WorkNotificationListActivity.NotificationFetchTask loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(CompanyNotificationDomainResult domain,
			Response response) {
		CompanyNotificationDomain content = domain.getContent();
		// data and its content are used without null checks, so both must be present here.
		List<CompanyNotification> notifications = content.getMessage();

		// A null handler means nothing can receive the result, so it is dropped.
		if (loader.activity.handler == null)
			return;
		// obtainMessage(1) gives a message with what already set to 1; the list in obj may itself
		// be null if the response carried none.
		Message msg = loader.activity.handler.obtainMessage(1);
		msg.obj = notifications;
		loader.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (loader.activity.handler == null)
			return;
		loader.activity.handler.sendEmptyMessage(2);
	}

}
