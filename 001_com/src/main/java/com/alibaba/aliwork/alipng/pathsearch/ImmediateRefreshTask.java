/*
 * Posted by MapChangeListener for floor loads, restores and viewpoint sets; runs the owner's
 * refreshFloorText without throttling.
 */
package com.alibaba.aliwork.alipng.pathsearch;

class ImmediateRefreshTask implements Runnable {
    final MapChangeListener listener;

    ImmediateRefreshTask(MapChangeListener listener) {
        super();
        this.listener = listener;
    }

    @Override public void run() {
        this.listener.owner.refreshFloorText();
    }
}
