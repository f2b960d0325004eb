/*
 * Scroll listener that loads the next page of search results when the user nears the end of what
 * has been loaded. It clears hasMore when the list is shorter than the full pages requested so
 * far.
 */
package com.alibaba.work.android.activity;

import android.widget.AbsListView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class SearchResultPagingScrollListener implements AbsListView.OnScrollListener {
    
    final SouRenSearchResultActivity activity;
    
    SearchResultPagingScrollListener(SouRenSearchResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    
    }
    
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != 0) {
            // Fewer items than pageCount full pages means the last page came back short. With
            // pageCount 2 and pageSize 20, 35 items sets hasMore to false.
            if (totalItemCount < activity.pageCount * activity.pageSize) {
                activity.hasMore = false;
            } else if (firstVisibleItem + visibleItemCount >= activity.pageCount * activity.pageSize - 2) {
                // The loading flag stops repeated requests while the user scrolls. Until something
                // resets it to false, no further page is requested.
                if (!activity.loading) {
                    activity.loading = true;
                    activity.reloadIfOnline();
                    ToastUtils.showToast(activity.resources.getString(R.string.get_next_page));
                }
            }
        }
    }
}
