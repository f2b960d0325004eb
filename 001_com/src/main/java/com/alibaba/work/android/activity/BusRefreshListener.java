/*
 * On pull-to-refresh, cancels a RouteLoadTask that is still running and starts a new one for
 * selectedAreaId. It also turns off stack-from-bottom on routeListView.
 */
package com.alibaba.work.android.activity;

import android.os.AsyncTask;

import com.alibaba.work.android.widget.PullToRefreshBase;

class BusRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final BusMainActivity activity;

	BusRefreshListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.routeTask != null
				&& activity.routeTask.getStatus() == AsyncTask.Status.RUNNING) {
			// A task cancelled while running gets onCancelled instead of onPostExecute, so only
			// the new load delivers routes.
			activity.routeTask.cancel(true);
			activity.routeTask = null;
		}
		activity.routeTask = activity.new RouteLoadTask();
		activity.routeTask.execute(activity.selectedAreaId);
		activity.routeListView.setStackFromBottom(false);
	}
}
