/*
 * Failure path of PostLoadCallback. When run, it only calls the activity's finishRefresh.
 */
package com.alibaba.work.android.activity;

class PostLoadFailureTask implements java.lang.Runnable {
    final PostLoadCallback callback;

    PostLoadFailureTask(PostLoadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.finishRefresh();
    }

}
