/*
 * Ends the pull-to-refresh indicator after a failed recent-call request and leaves the records
 * already shown unchanged.
 */
package com.alibaba.phone.b;

class RecentCallFailRunnable implements Runnable {
    final RecentCallCallback callback;
    RecentCallFailRunnable(RecentCallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.listView.onRefreshComplete();
    }
}
