/*
 * Carries one save result, which is null after a failed request, from TagSaveCallback to
 * TagActivity.updateSaveResult on the handler's thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

class TagSaveResultRunnable implements Runnable {
    final TagSaveCallback callback;

    TagSaveResultRunnable(TagSaveCallback callback, AliworkBaseDomainResult result) {
        this.callback = callback;
        this.result = result;
    }

    private final AliworkBaseDomainResult result;

    @Override
    public void run() {
        callback.activity.updateSaveResult(result);
    }
}
