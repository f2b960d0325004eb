/*
 * Logout confirmation handler that forces the session logout and passes a "logging out, please
 * wait" text for the progress display.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import com.alibaba.work.android.session.SessionUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
	
	final WorkSettingActivity activity;

	LogoutClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SessionUtils.forceLogout("正在注销，请稍后");
	}
}
