/*
 * Turns the server's boolean reply into one of three empty messages on
 * PersonalInfoActivity.uiHandler, which does the UI work.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 查看关注人员的回调信息
 */
class BooleanResultCallback extends ResultHandler<AliworkBaseDomainResult<Boolean>> {
    final PersonalInfoActivity activity;

    BooleanResultCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<Boolean> result, Response response) {

        // A null content counts as false, so only an explicit true sends 104. False or null sends
        // 105, and a network failure sends 106. A null uiHandler drops the message.
        if (result.getContent() != null && result.getContent()) {
            if (activity.uiHandler != null) {

                activity.uiHandler.sendEmptyMessage(104);
            }
        } else {
            if (activity.uiHandler != null) {

                activity.uiHandler.sendEmptyMessage(105);
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.uiHandler != null) {
            activity.uiHandler.sendEmptyMessage(106);
        }
    }
}
