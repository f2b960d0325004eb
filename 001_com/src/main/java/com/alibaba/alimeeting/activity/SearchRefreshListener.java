/*
 * Pull-to-refresh handler that hides the refresh indicator at once, then reruns the local and
 * remote searches for the current input through refresh.
 */
package com.alibaba.alimeeting.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final MeetingSearchPersonActivity activity;

    SearchRefreshListener(MeetingSearchPersonActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        activity.refreshListView.onRefreshComplete();
        activity.refresh();
    }

}
