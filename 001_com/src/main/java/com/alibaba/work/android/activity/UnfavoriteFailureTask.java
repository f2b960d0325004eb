/*
 * Failure path of UnfavoriteCallback. It hides loading and shows a toast saying removing the
 * favorite failed and to check the network.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class UnfavoriteFailureTask implements java.lang.Runnable {
    final UnfavoriteCallback callback;

    UnfavoriteFailureTask(UnfavoriteCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.hideLoading();
        ToastUtils.showToast("取消收藏失败，请检查网络");
    }

}
