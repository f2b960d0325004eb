/*
 * Confirm button for the update prompt: it takes the shared UpdateDownloader with the owner's
 * activity and this version, opens its progress dialog, which also starts the download, and clears
 * the prompt-showing flag.
 */
package com.alibaba.work.android.utils;

import android.content.DialogInterface;

import com.alibaba.aliwork.framework.domains.VersionDomain;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    private final VersionDomain domain;

    DownloadClickListener(UpdateChecker owner, VersionDomain domain) {
        this.owner = owner;
        this.domain = domain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateDownloader.getInstance(owner.activity, domain).show();
        UpdateChecker.updateDialogShowing = false;
    }
}
