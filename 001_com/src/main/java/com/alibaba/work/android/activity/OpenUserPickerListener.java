/*
 * Opens WorkCommonUserPickerActivity with the extra single set to true and request code 100. The
 * picker's answer therefore arrives in the activity's onActivityResult under code 100.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class OpenUserPickerListener implements View.OnClickListener {

	final ApproveTaskExecuteActivity activity;

	OpenUserPickerListener(ApproveTaskExecuteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, WorkCommonUserPickerActivity.class);
		i.putExtra("single", true);
		activity.startActivityForResult(i, 100);
	}
}
