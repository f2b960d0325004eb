/*
 * Finishes the login activity when run, on whatever thread or handler it is posted to.
 */
package com.alibaba.work.android.activity;

class LoginFinishRunnable implements Runnable {
    final LoginActivity activity;

    LoginFinishRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
