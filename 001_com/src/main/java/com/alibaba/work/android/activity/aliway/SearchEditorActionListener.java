/*
 * Starts a search when the keyboard's search action fires. With no network it only shows a toast;
 * otherwise it resets the search activity's paging state, takes the typed keyword, marks loading,
 * calls performSearch and hides the keyboard. Other editor actions return false so their default
 * handling runs.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
    final  AliwaySearchActivity searchActivity;
    SearchEditorActionListener(AliwaySearchActivity searchActivity){
        this.searchActivity = searchActivity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!ConnectivityUtils.isAnyNetworkConnected(searchActivity.context)) {
                ToastUtils.showToast(searchActivity
                        .getString(R.string.network_error));
            } else {
                // Each new search starts from the first page with no retries counted, whatever the
                // previous search left behind.
                searchActivity.state = "init";
                searchActivity.pageIndex = 0;
                searchActivity.retryCount = 0;
                searchActivity.keyword = searchActivity.searchInput.getText().toString();
                searchActivity.loading = true;
                searchActivity.performSearch();

                AndroidUtils.hideSoftInput(searchActivity, v);
            }
            // The search action is consumed even when offline, so no default handling follows.
            return true;
        }
        return false;
    }
}
