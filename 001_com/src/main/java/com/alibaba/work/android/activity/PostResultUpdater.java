/*
 * Runnable posted by DeletePostCallback. It reaches the details activity through the callback's
 * listener and hands the raw delete result to handleDeletePostResult.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

class PostResultUpdater implements java.lang.Runnable {
    final DeletePostCallback owner;

    private final com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult result;

    PostResultUpdater(DeletePostCallback callback, AliworkBaseDomainResult result) {
        owner = callback;
        this.result = result;
    }

    public void run() {
        owner.listener.activity.handleDeletePostResult(result);
    }

}
