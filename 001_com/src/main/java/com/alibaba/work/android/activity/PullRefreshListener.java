/*
 * Pull-to-refresh handler for the post details list. It marks the list as refreshing, then reloads
 * the data through loadSelectedList.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final WorkPostDetailsActivity activity;
    
    PullRefreshListener(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onRefresh() {
    	activity.listView.setRefreshing();
    	activity.loadSelectedList();
    }

}
