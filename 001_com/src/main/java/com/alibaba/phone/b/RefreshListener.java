/*
 * Links the pull-to-refresh gesture to RecordListFragment.loadRecords, so each pull reloads
 * through the same path as onResume, including its offline check and its one-request-at-a-time
 * guard.
 */
package com.alibaba.phone.b;

import com.alibaba.work.android.widget.PullToRefreshBase;

/**
 * 刷新.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    final RecordListFragment fragment;

    RefreshListener(RecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecords();
    }
}
