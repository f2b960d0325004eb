/*
 * Runs on the uiHandler thread after the person request fails: closes loading and shows the
 * no-detail image.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class PersonFailureRunnable implements Runnable {
    final PersonCallback owner;

    PersonFailureRunnable(PersonCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissLoading();
        owner.activity.noDetailInfoImage.setVisibility(View.VISIBLE);
    }
}
