package com.alibaba.aliwork.alipng;

/**
 * Posted through viewHandler for floor load, restore and viewport changes. It refreshes the floor
 * label.
 */
class ImmediateRefreshRunnable implements Runnable {
    final MapChangeListener owner;

    ImmediateRefreshRunnable(MapChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshFloorText();
    }
}
