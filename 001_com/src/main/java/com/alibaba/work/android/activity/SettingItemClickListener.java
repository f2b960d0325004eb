/*
 * Click handler on the settings screen that only asks the activity to show its logout confirmation
 * dialog.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	SettingItemClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}
}
