/*
 * Run on the UI thread by TeamCallback after members is rebuilt, to refresh the team list adapter.
 */
package com.alibaba.work.android.activity;

class TeamNotifyRunnable implements Runnable {
	final TeamCallback callback;

	TeamNotifyRunnable(TeamCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.activity.memberAdapter.notifyDataSetChanged();
	}
}
