/*
 * Receives the user-info-by-phone result for the redial screen and posts a UserInfoRunnable to the
 * activity's handler. As a result, showUserInfo runs on that handler's thread rather than in the
 * network callback.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for user info looked up by phone number.
 */
class UserInfoCallback2 extends ResultHandler<UserInfoByPhoneDomainResult> {
    final PhoneRedialNumActivity activity;

    UserInfoCallback2(PhoneRedialNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final UserInfoByPhoneDomainResult result, Response response) {
        // When the activity has no handler, the result is dropped without any update.
        if (activity.handler != null) {
            activity.handler.post(new UserInfoRunnable(this, result));
        }
    }

    /**
     * Failures are ignored, so the screen keeps whatever user info it already showed.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }
}
