/*
 * Calls increaseFollow on the activity from the uiHandler thread after a successful follow reply.
 */
package com.alibaba.work.android.activity;

class StringResultRunnable implements Runnable {
    final StringResultCallback owner;

    StringResultRunnable(StringResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.increaseFollow();
    }
}
