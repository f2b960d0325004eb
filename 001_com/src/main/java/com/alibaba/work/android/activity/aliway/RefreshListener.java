/*
 * Handles pull-to-refresh on the search list: hides the keyboard, sets the activity state to "up"
 * and resets pageIndex to 0, then searches again.
 */
package com.alibaba.work.android.activity.aliway;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    final AliwaySearchActivity activity;

    RefreshListener(AliwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        AndroidUtils.hideSoftInput(activity, activity.searchInput);
        activity.state = "up";
        activity.pageIndex = 0;
        // When offline, the refresh is ended at once so the list leaves its refreshing state, and
        // no search is sent.
        if (!ConnectivityUtils.isAnyNetworkConnected(activity.context)) {
            ToastUtils.showToast(activity.getString(R.string.network_error));
            activity.resultList.onRefreshComplete();
            return;
        }
        activity.performSearch();
    }
}
