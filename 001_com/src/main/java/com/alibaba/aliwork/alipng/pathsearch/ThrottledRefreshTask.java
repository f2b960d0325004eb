/*
 * Posted by MapChangeListener at most once per 100 ms of other map changes; runs the owner's
 * refreshFloorText.
 */
package com.alibaba.aliwork.alipng.pathsearch;

class ThrottledRefreshTask implements Runnable {
    final MapChangeListener listener;

    ThrottledRefreshTask(MapChangeListener listener) {
        super();
        this.listener = listener;
    }

    @Override public void run() {
        this.listener.owner.refreshFloorText();
    }
}
