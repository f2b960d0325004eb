/*
 * Decides where the welcome screen goes next, based on the version code stored under "precode" in
 * the "code" preferences. If that code exists and is at least the running version, a non-empty
 * access token shows the container and starts SDKValidateDeviceService, while an empty token
 * clears XyjApplication.paused and opens SDKLoginActivity. Otherwise it opens SplashActivity,
 * first setting paused when the running version code is 211.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.activity.SDKValidateDeviceService;

class WelcomeRedirectRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeRedirectRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        SharedPreferences preferences = activity.getSharedPreferences(
                "code", Context.MODE_PRIVATE);
        int precode = preferences.getInt("precode", -1);
        // Example: stored 230 and running 230 takes this branch, while stored 220 and running 230
        // goes to SplashActivity. This method only reads precode; SplashLoginClickListener writes
        // it.
        if (precode != -1 && precode >= AndTools.getVerCode(activity.getApplicationContext())) {
            if (!TextUtils.isEmpty(AlilangSDK.getAccessToken())) {
                activity.container.setVisibility(View.VISIBLE);
                // This branch leaves WelcomeActivity open, unlike the other two.
                SDKValidateDeviceService.launch(activity);
            } else {
                XyjApplication.paused = false;
                Intent i = new Intent(activity, SDKLoginActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        } else {

            if (211 == AndTools.getVerCode(activity.getApplicationContext())) {
                XyjApplication.paused = true;
            }

            Intent i = new Intent(activity,
                    SplashActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
