package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.b {
    final WorkPostDetailsActivity activity;
    
    PullRefreshListener(WorkPostDetailsActivity paramWorkPostDetailsActivity) {
    	activity = paramWorkPostDetailsActivity;
    }

    @Override
    public void a() {
    	activity.listView.k();
    	activity.loadSelectedList();
    }

}
