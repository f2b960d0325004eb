/*
 * Posted by MapChangeListener's throttled branch, it refreshes the floor label of the listener's
 * fragment.
 */
package com.alibaba.aliwork.alipng;

class ThrottledRefreshRunnable implements Runnable {
    final MapChangeListener owner;

    ThrottledRefreshRunnable(MapChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshFloorText();
    }
}
