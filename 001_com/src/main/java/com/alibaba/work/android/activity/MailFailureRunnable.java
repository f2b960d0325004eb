package com.alibaba.work.android.activity;

import android.view.View;

class MailFailureRunnable implements Runnable {
    final MailCallback owner;

    MailFailureRunnable(MailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // On failure the pull ends, the footer is shown, and the loading text is removed from the
        // layout. Before the first group response the group views do not exist yet.
        owner.activity.dismissLoading();
        if (owner.activity.footerView != null) {
            owner.activity.emailGroupList.onRefreshComplete();
            owner.activity.footerView.setVisibility(View.VISIBLE);
            owner.activity.loadingText.setVisibility(View.GONE);
        }
    }
}
