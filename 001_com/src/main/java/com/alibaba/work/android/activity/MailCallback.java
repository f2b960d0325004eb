/*
 * Moves the mail request's result onto PersonalInfoActivity.uiHandler: it posts a result runnable
 * on success and a failure runnable on an IOException.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.MailDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 邮件功能网络回调结果
 */
class MailCallback extends ResultHandler<MailDomainResult> {
    final PersonalInfoActivity activity;

    MailCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MailDomainResult result, Response response) {
        // A null uiHandler drops the reply, so loading is never dismissed for it. The result
        // object is handed over as received.
        if (activity.uiHandler != null) {
            // 在ui线程处理结果信息
            activity.uiHandler.post(new MailResultRunnable(this, result));
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.uiHandler != null) {
            activity.uiHandler.post(new MailFailureRunnable(this));
        }
    }

}
