/*
 * Whenever the details dialog is dismissed, sets the cancelled flag on the shared static download
 * thread of WorkPostDetailsActivity, if one exists.
 */
package com.alibaba.android.weekly.activity;

import android.content.DialogInterface;

import com.alibaba.work.android.activity.WorkPostDetailsActivity;

class DetailsDismissListener implements DialogInterface.OnDismissListener {
	final WeeklyDetailsActivity activity;
	
	DetailsDismissListener(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (WorkPostDetailsActivity.downloadThread != null) {
			WorkPostDetailsActivity.downloadThread.cancelled = true;
		}
	}
}
