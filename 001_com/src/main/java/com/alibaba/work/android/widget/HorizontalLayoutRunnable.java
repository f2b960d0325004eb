/*
 * Runnable that, when run, requests a new layout pass of its HorizontalListView.
 */
package com.alibaba.work.android.widget;

class HorizontalLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.requestLayout();
    }
}
