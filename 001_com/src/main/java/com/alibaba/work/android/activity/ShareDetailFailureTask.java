/*
 * Failure path of ShareDetailCallback. Running it only shows a toast saying the share details
 * failed to load and to retry.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class ShareDetailFailureTask implements java.lang.Runnable {
    final ShareDetailCallback callback;

    ShareDetailFailureTask(ShareDetailCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ToastUtils.showToast("获取分享详情失败，请重试");
    }

}
