/*
 * Runs on uiHandler and passes the stored lookup result to the activity that owns the callback.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;

class UserInfoResultRunnable implements Runnable {
	final UserInfoCallback callback;
	private final UserInfoByPhoneDomainResult result;

	UserInfoResultRunnable(final UserInfoCallback callback, final UserInfoByPhoneDomainResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.activity.showContactInfo(result);
	}
}
