/*
 * Delivers a successful user-info lookup to the activity's showContactInfo by posting it to
 * uiHandler, so the activity's views are not touched from the callback itself. Nothing happens on
 * failure or while uiHandler is null.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UserInfoCallback extends ResultHandler<UserInfoByPhoneDomainResult> {
	final ConnectActivity activity;

	UserInfoCallback(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final UserInfoByPhoneDomainResult result, final Response response) {
		if (activity.uiHandler != null) {
			activity.uiHandler.post(new UserInfoResultRunnable(this, result));
		}
	}

	@Override
	public void onFailure(final Request request, final IOException exception) {
	}
}
