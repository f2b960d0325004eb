/*
 * Success path of FavoriteCallback. It hides loading and sets isPostRepository to true before
 * calling updateFavoriteButton, so the button update sees the new flag. It then toasts success.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class FavoriteSuccessTask implements java.lang.Runnable {
    final FavoriteCallback callback;

    FavoriteSuccessTask(FavoriteCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.hideLoading();
        callback.activity.isPostRepository = true;
        callback.activity.updateFavoriteButton();
        ToastUtils.showToast("收藏成功");
    }

}
