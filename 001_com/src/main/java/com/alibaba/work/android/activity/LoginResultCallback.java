/*
 * Maps the login response to handler messages. Message 1 carries the login content on a fully
 * successful login, 3 signals a rejected or incomplete response, and 2 signals a network failure.
 * Each send is skipped when the activity's handler is null.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.login.LoginDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class LoginResultCallback extends ResultHandler<LoginDomainResult> {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginDomainResult loginDomainResult, Response response) {
        // Success needs every check to pass: the result is non-null and successful, and its
        // content is non-null and itself reports success. Failing any one of them gives message 3.
        if ((loginDomainResult != null && loginDomainResult.isSuccess()) && loginDomainResult.getContent() != null && loginDomainResult.getContent().isSuccess()) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = loginDomainResult.getContent();
            if (activity.handler != null) {
                activity.handler.sendMessage(message);
            }

        } else if (activity.handler != null) {
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
