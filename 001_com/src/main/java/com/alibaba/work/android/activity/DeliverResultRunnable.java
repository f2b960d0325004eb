/*
 * Carries a result and a URL from WebResultCallback to the activity's onSsoTicketReceived. When
 * run, it makes the activity handle them on whichever thread this runnable is posted to.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

class DeliverResultRunnable implements Runnable {
    final WebResultCallback owner;
    private final AliworkBaseDomainResult result;
    private final String url;

    DeliverResultRunnable(WebResultCallback webResultCallback, AliworkBaseDomainResult aliworkBaseDomainResult, String url) {
        this.owner = webResultCallback;
        this.result = aliworkBaseDomainResult;
        this.url = url;
    }

    @Override
    public void run() {
        this.owner.activity.onSsoTicketReceived(this.result, this.url);
    }
}
