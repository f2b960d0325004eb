/*
 * Loads the next page of search results when scrolling stops with the last row in view.
 */
package com.alibaba.work.android.activity.aliway;

import android.widget.AbsListView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class ScrollLoadListener implements AbsListView.OnScrollListener {

    /**
     * Position just past the last visible row, taken from the latest onScroll. It starts at -1 so
     * no load fires before the first scroll report.
     */
    private int lastVisibleItem;
    final AliwaySearchActivity activity;

    ScrollLoadListener(AliwaySearchActivity activity) {
        this.activity = activity;
        lastVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AndroidUtils.hideSoftInput(activity, activity.searchInput);
        // The -1 + 1 leaves the count unchanged. lastVisibleItem equals it when the final row
        // shows, e.g. first 15 plus 5 visible equals 20 items.
        int itemCount = view.getAdapter().getCount() - 1 + 1;
        // Scrolling stopped at the end of the list: load the next page
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == itemCount) {
            activity.state = "down";
            // When offline, state has already become "down", but no request is sent and retryCount
            // is not raised.
            if (!ConnectivityUtils.isAnyNetworkConnected(activity.context)) {
                ToastUtils.showToast(activity.getString(R.string.network_error));
                return;
            }
            // retryCount rises with each page request; SearchResultCallback lowers it again when a
            // page comes back empty.
            activity.retryCount++;
            activity.performSearch();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

}
