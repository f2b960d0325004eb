package com.alibaba.work.android.activity;

import android.view.View;

class MailFailureRunnable implements Runnable {
    final MailCallback owner;

    MailFailureRunnable(MailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // On failure the footer is shown, and the loading text is removed from the layout.
        owner.activity.dismissLoading();
        owner.activity.footerView.setVisibility(View.VISIBLE);
        owner.activity.loadingText.setVisibility(View.GONE);
    }
}
