/*
 * Runs on the UI thread after a delete request fails at the network level. It closes the progress
 * dialog when one was passed in and shows a fixed delete-failed toast.
 */
package com.alibaba.work.android.adapter;

import android.app.ProgressDialog;

import com.alibaba.work.android.utils.ToastUtils;

class DeleteFailRunnable implements Runnable {
    final DeletePostCallback parent;
    private final ProgressDialog progressDialog;

    DeleteFailRunnable(DeletePostCallback parent, ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        ToastUtils.showToast("删除失败！");
    }
}
