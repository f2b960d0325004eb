/*
 * Failure path of FavoriteCallback. It hides the loading state and shows a toast saying favoriting
 * failed and to check the network.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class FavoriteFailureTask implements java.lang.Runnable {
    final FavoriteCallback callback;

    FavoriteFailureTask(FavoriteCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.hideLoading();
        ToastUtils.showToast("收藏失败，请检查网络");
    }

}
