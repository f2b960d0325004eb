/*
 * Closes the settings activity on click by calling finish(), which returns to whatever screen
 * started it.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	FinishClickListener2(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
