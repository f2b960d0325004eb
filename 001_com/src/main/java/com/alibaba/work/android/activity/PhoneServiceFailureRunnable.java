/*
 * Runs on the uiHandler thread after the phone-service request fails: closes loading, then asks
 * the activity to show its error.
 */
package com.alibaba.work.android.activity;

class PhoneServiceFailureRunnable implements Runnable {
    final PhoneServiceCallback owner;

    PhoneServiceFailureRunnable(PhoneServiceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissLoading();
        owner.activity.showPhoneServiceError();
    }
}
