/*
 * Delivers the phone-profile result to the settings activity. Unless the activity is finishing, it
 * queues a UserProfileRunnable with runOnUiThread, so applyUserProfile runs on the UI thread.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserProfileDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for user phone setting.
 */
class UserProfileCallback extends ResultHandler<UserProfileDomainResult> {
    final PhoneSettingActivity activity;

    UserProfileCallback(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final UserProfileDomainResult result, Response arg1) {
        // A closing activity gets no update, since its views are about to go away.
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new UserProfileRunnable(this, result));
    }

    /**
     * On failure the settings already on screen stay as they are.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }
}
