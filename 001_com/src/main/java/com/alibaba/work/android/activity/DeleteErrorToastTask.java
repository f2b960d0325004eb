/*
 * Runnable for the error path of DeletePostCallback. Running it only shows a toast asking the user
 * to try again later.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class DeleteErrorToastTask implements java.lang.Runnable {
    final DeletePostCallback owner;

    DeleteErrorToastTask(DeletePostCallback owner) {
        this.owner = owner;
    }

    public void run() {
        ToastUtils.showToast("删除遇到问题，稍后再试！");
    }

}
