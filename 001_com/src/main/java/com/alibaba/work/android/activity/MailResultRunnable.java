/*
 * Runs on the uiHandler thread: dismisses loading, then passes the mail result, as received, to
 * showMailGroup.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.MailDomainResult;

class MailResultRunnable implements Runnable {
    final MailCallback owner;
    private final MailDomainResult result;

    MailResultRunnable(MailCallback owner, MailDomainResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.dismissLoading();
        owner.activity.showMailGroup(result);
    }
}
