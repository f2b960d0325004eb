/*
 * Treats any successful follow reply as a follow and posts StringResultRunnable to uiHandler,
 * which calls increaseFollow on that handler's thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 结果返回后在UI线程刷新关注状态
 */
class StringResultCallback extends
        ResultHandler<AliworkBaseDomainResult<String>> {
    final PersonalInfoActivity activity;

    StringResultCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> result,
                          Response response) {
        if (activity.uiHandler != null) {
            activity.uiHandler.post(new StringResultRunnable(this));
        }
    }

    /**
     * A failed request is ignored, so the follow state on screen does not change.
     */
    @Override
    public void onFailure(Request request, IOException e) {

    }
}
