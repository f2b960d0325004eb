/*
 * Runnable that, when run, requests a new layout pass of its HorizontialListView.
 */
package com.alibaba.work.android.widget;

class HorizontialLayoutRunnable implements Runnable {
    final HorizontialListView listView;

    HorizontialLayoutRunnable(HorizontialListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.requestLayout();
    }
}
