/*
 * Receives the result of AppCenterApi.getAppCenter and forwards it to AppCenterFragment's Handler:
 * message 101 carries the content list on success, and an empty message 102 signals an IO failure.
 * Both paths first clear the fragment's requestId, so a later refresh can start a new request.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class AppCenterLoadCallback extends ResultHandler<AppItemDomainResult> {
    final AppCenterFragment fragment;

    AppCenterLoadCallback(AppCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AppItemDomainResult ret, Response response) {
        // Reset first and unconditionally, so the fragment can request again even if its handler
        // is already gone.
        fragment.requestId = 0;
        List<AppItemDomain> list = ret.getContent();
        // A null handler means the fragment was destroyed, so the list is neither shown nor
        // cached.
        if (fragment.handler != null) {
            // 列表下载成功
            final Message message = fragment.handler.obtainMessage(101);
            message.obj = list;
            fragment.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(Request request, IOException ioException) {
        fragment.requestId = 0;
        if (fragment.handler != null) {
            // 列表下载失败
            fragment.handler.sendEmptyMessage(102);
        }
    }
}
