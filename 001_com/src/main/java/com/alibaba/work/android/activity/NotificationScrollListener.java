/*
 * Loads the next page of notifications when scrolling stops with the last row visible.
 */
package com.alibaba.work.android.activity;

import android.widget.AbsListView;

class NotificationScrollListener implements AbsListView.OnScrollListener {
	final WorkNotificationListActivity activity;

	NotificationScrollListener(WorkNotificationListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Example: with 20 rows and last visible position 19, currentPage goes from 1 to 2 and
			// a load starts; every later idle stop at the bottom advances the page again.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				this.activity.currentPage += 1;
				this.activity.loadNotifications();
			}
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
}
