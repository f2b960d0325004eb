package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PhoneServiceDomainResult;

/**
 * 在UI线程处理电话服务的查询结果并刷新界面
 */
class PhoneServiceResultRunnable implements Runnable {
    private final PhoneServiceDomainResult result;
    final PhoneServiceCallback owner;
    private final boolean thenInsertContact;

    PhoneServiceResultRunnable(PhoneServiceCallback owner,
                               PhoneServiceDomainResult phoneInfo,
                               boolean thenInsertContact) {
        this.owner = owner;
        this.result = phoneInfo;
        this.thenInsertContact = thenInsertContact;
    }

    /**
     * Loading is dismissed first, so it closes even if handlePhoneService throws. thenInsertContact
     * comes unchanged from the request.
     */
    @Override
    public void run() {
        owner.activity.dismissLoading();
        owner.activity.handlePhoneService(result, thenInsertContact);
    }
}
