/*
 * Handles the server reply to the SMS code request. The code is ignored once the activity is
 * finishing. Otherwise a non-empty code is stored in verifyCode, and if the user has already typed
 * something it is checked at once, since the SMS may have arrived before the reply. Failures are
 * ignored.
 */
package com.alibaba.phone.activity;

import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class VerifyCodeCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
	final PhoneVerifyActivity activity;

	VerifyCodeCallback(final PhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final AliworkBaseDomainResult<String> result, final Response response) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (result != null && !TextUtils.isEmpty(result.getContent())) {
			activity.verifyCode = result.getContent();
			if (!TextUtils.isEmpty(activity.verifyCodeEdit.getText())) {
				activity.checkVerifyCode();
			}
		}
	}

	@Override
	public void onFailure(final Request request, final IOException exception) {
	}
}
