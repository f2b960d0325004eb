/*
 * Reports the location post's outcome to PersonalInfoActivity.uiHandler through its
 * LocationUpdateHandler owner: 108 on success, 109 on an IOException.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PublishPostResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 发布位置动态的网络请求回调
 */
class PublishPostCallback extends ResultHandler<PublishPostResult> {
    final LocationUpdateHandler owner;

    PublishPostCallback(LocationUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(PublishPostResult result, Response response) {
        // The success path does not look at the returned result, and a null uiHandler drops either
        // message.
        if (owner.activity.uiHandler != null) {
            owner.activity.uiHandler.sendEmptyMessage(108);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (owner.activity.uiHandler != null) {
            owner.activity.uiHandler.sendEmptyMessage(109);
        }
    }
}
