/*
 * On pull-to-refresh, reloads the approval task list from page 1. It also turns off
 * stack-from-bottom on taskList, so the rows fill from the top.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class ApproveTaskRefreshListener implements PullToRefreshBase.OnRefreshListener{
    
    final ApproveTaskHomeActivity activity;
    
    ApproveTaskRefreshListener(ApproveTaskHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadPage(1);
        activity.taskList.setStackFromBottom(false);
    }
    
}
