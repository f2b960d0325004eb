/*
 * Hands the person-detail reply to PersonalInfoActivity.uiHandler, as a PersonResultRunnable on
 * success or a PersonFailureRunnable on an IOException, so all view changes happen on that
 * handler's thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PersonDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 拉取网络里面人员信息的回调结果
 */
class PersonCallback extends ResultHandler<PersonDomainResult> {
    final PersonalInfoActivity activity;

    PersonCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonDomainResult person, Response response) {
        // A null uiHandler drops the reply silently and leaves loading shown.
        if (activity.uiHandler != null) {
            // 在ui线程处理结果信息
            activity.uiHandler.post(new PersonResultRunnable(this, person));
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.uiHandler != null) {
            activity.uiHandler.post(new PersonFailureRunnable(this));
        }
    }

}
