/*
 * Opens the personal info screen from settings with no workId extra, unlike the user-search click
 * that opens the same screen for a chosen user.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class PersonalInfoClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	PersonalInfoClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
	}
}
