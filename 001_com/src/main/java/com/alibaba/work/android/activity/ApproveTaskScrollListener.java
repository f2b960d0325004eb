/*
 * Forwards the task list's scroll-state changes to the activity's onListScrollStateChanged, where
 * any paging or loading reaction lives.
 */
package com.alibaba.work.android.activity;

import android.widget.AbsListView;

class ApproveTaskScrollListener implements AbsListView.OnScrollListener{
    
    final ApproveTaskHomeActivity activity;
    
    ApproveTaskScrollListener(ApproveTaskHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.onListScrollStateChanged(view, scrollState);
    }
    
    /**
     * Does nothing, so the activity learns only of state changes, never of the visible positions
     * or the item count.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }
}
