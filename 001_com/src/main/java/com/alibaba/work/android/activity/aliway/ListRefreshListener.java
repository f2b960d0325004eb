/*
 * Turns a pull-to-refresh gesture into an "up" reload, which restarts at page 0 and replaces the
 * rows on success.
 */
package com.alibaba.work.android.activity.aliway;

import com.alibaba.work.android.widget.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener{
    final  AliwayListFragment fragment;
    ListRefreshListener(AliwayListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.loadMode = "up";
        fragment.reloadList();
    }
}
