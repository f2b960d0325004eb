/*
 * Posted after a comment delete request fails at the network level. It hides the loading state and
 * shows a delete-failed toast.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class DeleteCommentFailureTask implements java.lang.Runnable {
    final DeleteCommentCallback callback;

    DeleteCommentFailureTask(DeleteCommentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.owner.activity.hideLoading();
        ToastUtils.showToast("删除失败");
    }

}
