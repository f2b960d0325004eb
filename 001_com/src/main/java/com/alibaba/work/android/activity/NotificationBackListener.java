/*
 * Finishes the notification list activity when the attached view is clicked, with no result or
 * broadcast sent.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
	final WorkNotificationListActivity activity;

	NotificationBackListener(WorkNotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
