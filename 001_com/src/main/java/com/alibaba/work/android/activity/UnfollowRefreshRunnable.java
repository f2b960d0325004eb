/*
 * Calls decreaseFollow on the activity, reached through three owner links, from the uiHandler
 * thread after a successful unfollow.
 */
package com.alibaba.work.android.activity;

class UnfollowRefreshRunnable implements Runnable {
    final UnfollowCallback owner;
    
    UnfollowRefreshRunnable(UnfollowCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.owner.owner.activity.decreaseFollow();
    }
}
