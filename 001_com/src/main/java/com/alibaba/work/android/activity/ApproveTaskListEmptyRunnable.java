/*
 * Posted when a task-list response has no content. It calls the activity's onLoadFinished and
 * leaves tasks and the views unchanged.
 */
package com.alibaba.work.android.activity;

class ApproveTaskListEmptyRunnable implements Runnable {
	
	final ApproveTaskListCallback callback;
	
	ApproveTaskListEmptyRunnable(ApproveTaskListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.onLoadFinished();
	}
}
