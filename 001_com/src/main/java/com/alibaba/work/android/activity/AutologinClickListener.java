/*
 * Opens the auto-login settings screen from the settings activity with a plain explicit intent
 * that has no extras and expects no result.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class AutologinClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	AutologinClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WorkAutologinSettingActivity.class));
	}
}
