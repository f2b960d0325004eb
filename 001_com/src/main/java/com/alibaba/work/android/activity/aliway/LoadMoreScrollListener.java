/*
 * Starts the next-page load when scrolling stops with the list's last position on screen and no
 * load is running.
 */
package com.alibaba.work.android.activity.aliway;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener{
    final AliwayListFragment fragment;
    LoadMoreScrollListener(AliwayListFragment fragment){
        this.fragment= fragment;
        lastVisibleIndex = -1;
    }
    /**
     * One past the last visible position, set by onScroll; -1 until the first scroll callback.
     */
    private int lastVisibleIndex;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count comes from the list's adapter, which also counts header and footer rows. With
        // a count of 22, lastPosition is 21, and the load starts only when lastVisibleIndex is 22.
        int len = view.getAdapter().getCount();
        int lastPosition = len - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == lastPosition + 1) {
            if (!fragment.loading) {
                fragment.loadMode = "down";
                fragment.reloadList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }
}
