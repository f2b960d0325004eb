/*
 * On a failed delete request, closes the activity's loading dialog if there is one and shows a
 * delete-failed toast; the comment list is left unchanged.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class DeleteCommentFailureRunnable implements Runnable {
    final DeleteCommentCallback2 owner;

    DeleteCommentFailureRunnable(DeleteCommentCallback2 deleteCommentCallback2) {
        this.owner = deleteCommentCallback2;
    }

    @Override
    public void run() {
        if (this.owner.owner.activity.loadingDialog != null) {
            this.owner.owner.activity.loadingDialog.dismiss();
        }
        ToastUtils.showToast("删除失败");
    }
}
