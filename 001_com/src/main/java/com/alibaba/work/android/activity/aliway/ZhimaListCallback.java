/*
 * Feeds pages of results into AliwayZhimaListActivity's list, with loadingMore set from start
 * until finish. loadMode 101 replaces the list and any other mode appends to it. Afterwards the
 * more button shows "没有更多了" once the item count reaches the activity's creditCount, and "加载更多"
 * before that.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.View;

import com.alibaba.work.android.net.async.PagedRequestCallback;
import com.alibaba.work.android.net.model.aliway.ZhimaListResult;

class ZhimaListCallback extends PagedRequestCallback<ZhimaListResult> {

    final AliwayZhimaListActivity activity;

    ZhimaListCallback(AliwayZhimaListActivity activity) {
            this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.loadingMore = true;
    }

    @Override
    protected void onFinish() {
        activity.loadingMore = false;
        activity.zhimaList.onRefreshComplete();
    }

    @Override
    protected void onSuccess(ZhimaListResult result) {
        if (activity.loadMode == 101) {
            activity.zhimaItems.clear();
            activity.zhimaAdapter.notifyDataSetChanged();
        }
        if (result.getItems().size() > 0) {
            activity.zhimaItems.addAll(result.getItems());
            activity.zhimaAdapter.notifyDataSetChanged();
        }
        // e.g. with creditCount 25, loading 25 items shows "没有更多了" while 20 items shows "加载更多". In
        // both cases the footer and button are made visible below.
        if (activity.zhimaItems.size() >= activity.creditCount) {
            activity.showMoreButton.setText("没有更多了");
        } else {
            activity.showMoreButton.setText("加载更多");
        }
        activity.footerView.setVisibility(View.VISIBLE);
        activity.showMoreButton.setVisibility(View.VISIBLE);
        activity.loadingText.setVisibility(View.GONE);
    }

    @Override
    protected void onFailure(int statusCode, Throwable e) {
        super.onFailure(statusCode, e);
    }

}
