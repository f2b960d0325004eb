/*
 * Reacts to the add-contact reply by posting a success toast to PersonalInfoActivity.uiHandler.
 * Any successful reply counts, because the content is not checked.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 显示添加至通信录的结果信息
 */
class ObjectResultCallback extends ResultHandler<AliworkBaseDomainResult<Object>> {
    final PersonalInfoActivity activity;

    ObjectResultCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<Object> result, Response response) {
        if (activity.uiHandler != null) {
            activity.uiHandler.post(new AddContactSuccessRunnable(this));
        }
    }

    /**
     * Failures are ignored: no toast is shown and nothing is posted.
     */
    @Override
    public void onFailure(Request request, IOException e) {
        
    }
}
