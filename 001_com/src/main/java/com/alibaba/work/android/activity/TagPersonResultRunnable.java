/*
 * Carries one PersonTagDomainResult from TagPersonCallback to the handler thread and passes it to
 * TagActivity.updatePerson when run.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PersonTagDomainResult;

class TagPersonResultRunnable implements Runnable {
    final TagPersonCallback callback;

    TagPersonResultRunnable(TagPersonCallback callback, PersonTagDomainResult result) {
        this.callback = callback;
        this.result = result;
    }

    private final PersonTagDomainResult result;

    @Override
    public void run() {
        callback.activity.updatePerson(result);
    }
}
