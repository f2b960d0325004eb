/*
 * Updates AliwaySearchActivity's list, footer and background as a search request moves through its
 * callbacks. The activity's state string tells an initial search ("init"), a refresh ("up") and a
 * next-page load ("down") apart. An initial or refreshed search replaces the current items and a
 * next page appends to them. pageIndex advances only when a page brings items.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.View;

import com.alibaba.work.android.R;
import com.alibaba.work.android.net.async.ModelResponseHandler;
import com.alibaba.work.android.net.model.aliway.SearchResult;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class SearchResultCallback extends ModelResponseHandler<SearchResult> {

    final AliwaySearchActivity activity;

    SearchResultCallback(AliwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        // The == checks compare references, so state must hold these same literal strings, as the
        // listeners assign them. Clearing loading makes the dialog show only once.
        if ((activity.state == "init") && activity.loading) {
            activity.progressDialog.show();
            activity.loading = false;
        } else if (activity.state == "down") {
            // During a page load the loading text takes the more button's place.
            activity.showMoreButton.setVisibility(View.GONE);
            activity.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinish() {
        // The dialog is dismissed only if it exists and the activity is not finishing.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
        activity.footerView.setVisibility(View.VISIBLE);
        activity.loadingText.setVisibility(View.GONE);
        activity.resultList.onRefreshComplete();
    }

    @Override
    protected void onFailure(int statusCode, Throwable e) {
        super.onFailure(statusCode, e);
    }

    @Override
    protected void onSuccess(SearchResult model) {
        List<JSONObject> result = model.getItems();
        // A refresh or initial search empties the list first, so its results replace the old ones.
        if ((activity.state == "up") || (activity.state == "init")) {
            activity.resultItems.clear();
            activity.resultAdapter.notifyDataSetChanged();
        }
        if (result.size() > 0) {
            activity.resultItems.addAll(result);
            activity.pageIndex++;
            activity.resultAdapter.notifyDataSetChanged();
            activity.showMoreButton.setVisibility(View.VISIBLE);
            activity.resultBackground.setBackgroundColor(activity.getResources().getColor(R.color.aliwork_all_bg));
        } else {
            // An empty page undoes the retryCount increment made by ScrollLoadListener, never
            // going below zero.
            activity.retryCount = activity.retryCount > 0? activity.retryCount - 1: 0;
            // pageIndex 0 means no page has brought items yet, so the toast says nothing was found
            // rather than that there is no more.
            if (activity.pageIndex == 0) {
                ToastUtils.showToast("没有搜索到内容");
            } else {
                ToastUtils.showToast("没有更多内容");
            }
            activity.showMoreButton.setVisibility(View.GONE);
        }
        // A non-empty page set aliwork_all_bg above; a list that is still empty gets
        // search_result_bg instead.
        if (activity.resultItems.size() == 0) {
            activity.resultBackground.setBackgroundColor(activity.getResources().getColor(R.color.search_result_bg));
        }
    }
}
