package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PhoneServiceDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 拉取网络里面的phone列表的结果通知
 */
class PhoneServiceCallback extends ResultHandler<PhoneServiceDomainResult> {
    final PersonalInfoActivity activity;
    private final boolean thenInsertContact;

    PhoneServiceCallback(PersonalInfoActivity activity, boolean thenInsertContact) {
        this.activity = activity;
        this.thenInsertContact = thenInsertContact;
    }

    /**
     * Both outcomes are posted to uiHandler, so views change on that handler's thread. A null
     * uiHandler drops the reply, and loading stays shown. thenInsertContact is passed through
     * unchanged.
     */
    @Override
    public void onSuccess(PhoneServiceDomainResult phoneInfo, Response response) {
        if (activity.uiHandler != null) {
            // 在ui线程处理结果信息
            activity.uiHandler.post(new PhoneServiceResultRunnable(this, phoneInfo, thenInsertContact));
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.uiHandler != null) {
            activity.uiHandler.post(new PhoneServiceFailureRunnable(this));
        }
    }

}
