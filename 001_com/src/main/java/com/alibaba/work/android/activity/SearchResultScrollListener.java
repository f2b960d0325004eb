/*
 * Scroll listener that calls startSearch for the next search page when the visible range nears the
 * end of the loaded items. It takes (pageIndex - 1) * 20 as the number of items expected so far.
 */
package com.alibaba.work.android.activity;

import android.widget.AbsListView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class SearchResultScrollListener implements AbsListView.OnScrollListener {

    final SouRenSearchResultActivity activity;

    SearchResultScrollListener(SouRenSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, pageIndex 3 expects 40 items. With at least 40 loaded, loading starts once
        // first visible plus visible count reaches 37.
        if (totalItemCount != 0 && totalItemCount >= (activity.pageIndex - 1) * 20
                && firstVisibleItem + visibleItemCount >= (activity.pageIndex - 1) * 20 - 3) {
            // The loading flag stops repeated startSearch calls. Until something resets it to
            // false, no further page is requested.
            if (!activity.loading) {
                activity.loading = true;
                activity.startSearch();
                ToastUtils.showToast(activity.resources.getString(R.string.get_next_page));
            }
        }
    }
}
