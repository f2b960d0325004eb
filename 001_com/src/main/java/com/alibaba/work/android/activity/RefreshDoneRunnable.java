/*
 * Ends the group list's pull indicator. It is posted when a created-groups request fails.
 */
package com.alibaba.work.android.activity;

class RefreshDoneRunnable implements Runnable {
	final CreatedGroupsCallback owner;

	RefreshDoneRunnable(CreatedGroupsCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		this.owner.owner.refreshListView.onRefreshComplete();
	}
}
