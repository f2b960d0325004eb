/*
 * Success path of UnfavoriteCallback. It hides loading and sets isPostRepository to false before
 * updateFavoriteButton runs, so the button update sees the change. It then toasts success.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class UnfavoriteSuccessTask implements java.lang.Runnable {
    final UnfavoriteCallback callback;

    UnfavoriteSuccessTask(UnfavoriteCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.hideLoading();
        callback.activity.isPostRepository = false;
        callback.activity.updateFavoriteButton();
        ToastUtils.showToast("取消收藏成功");
    }

}
