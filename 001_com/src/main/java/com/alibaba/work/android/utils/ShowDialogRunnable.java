/*
 * Posted to the activity's UI thread by UpdateResultCallback so that the update prompt for the
 * received version is built and shown there.
 */
package com.alibaba.work.android.utils;

import com.alibaba.aliwork.framework.domains.VersionDomain;

class ShowDialogRunnable implements Runnable {
    final UpdateResultCallback owner;
    private final VersionDomain domain;

    ShowDialogRunnable(UpdateResultCallback owner, VersionDomain domain) {
        this.owner = owner;
        this.domain = domain;
    }

    @Override
    public void run() {
        this.owner.checker.showUpdateDialog(domain);
    }
}
