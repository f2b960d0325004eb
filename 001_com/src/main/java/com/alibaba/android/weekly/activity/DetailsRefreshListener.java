/*
 * Pull-to-refresh listener for the details screen: it shows the list's refreshing state first,
 * then asks the activity to reload its comments.
 */
package com.alibaba.android.weekly.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class DetailsRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final WeeklyDetailsActivity activity;
	
	DetailsRefreshListener(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.listView.setRefreshing();
		activity.refreshComments();
		return;
	}
}
