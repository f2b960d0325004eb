/*
 * Copies the switch's checked state into the publish activity's notifyAllMembers field on every
 * toggle, replacing the previous value.
 */
package com.alibaba.work.android.activity;

import android.widget.CompoundButton;

class AnonymousSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final WorkPublishPostActivity activity;

	AnonymousSwitchListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.notifyAllMembers = isChecked;
	}
}
