/*
 * Runs on the activity's handler after groups has been refilled. It tells systemAdapter the data
 * changed and then refreshes the title through updateTitle.
 */
package com.alibaba.work.android.activity;

class ApproveGroupSuccessRunnable implements Runnable {
	
	final ApproveGroupCallback callback;
	
	ApproveGroupSuccessRunnable(ApproveGroupCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.systemAdapter.notifyDataSetChanged();
		callback.activity.updateTitle();
	}
}
