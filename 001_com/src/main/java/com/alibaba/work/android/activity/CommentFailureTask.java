/*
 * Runs on the activity's handler after a failed comment request, and it only calls finishRefresh.
 */
package com.alibaba.work.android.activity;

class CommentFailureTask implements java.lang.Runnable {
    final CommentCallback callback;

    CommentFailureTask(CommentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.finishRefresh();
    }

}
