/*
 * Receives two kinds of broadcasts. An SDK failure broadcast forces a logout with a message.
 * Screen on and off broadcasts, handled only while the app is in the foreground, update the shared
 * active flag and startTime on XyjApplication. On screen-on the receiver may call
 * identifyLocusPassWord, comparing against the time recorded at the last foreground screen-off.
 */
package com.alibaba.work.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.session.SessionUtils;

/**
 * AlilangSDK锁屏检测开锁屏广播监听
 */
public class AliLangSdkBroadcastRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alibaba.alilang.sdk.broadcast".equals(intent.getAction())) { //收到失败的回调广播
            String errorTag = intent.getStringExtra("alilang_sdk_tag");
            String errorMsg = intent.getStringExtra("broadcast_msg");
            Log.e("AliLangSdkBroadcastRecevier", "errorMsg=" + errorMsg);
            // This tag replaces whatever message came with the broadcast by fixed text.
            if ("alilang_sdk_forget_locus".equals(errorTag)) {
                errorMsg = "忘记密码，请重新登录";
            }
            // A missing or empty message gets default text, so forceLogout is never handed an
            // empty message.
            errorMsg = TextUtils.isEmpty(errorMsg) ? "登陆状态异常， 请重新登录" : errorMsg;
            SessionUtils.forceLogout(errorMsg);
        } else {
            //只有在前台时才处理开锁屏广播。
            if (AppStateUtils.isAppInForeground(context)) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    XyjApplication.active = true;
                    //距上次熄屏超过一小时，或尚无熄屏时间时，重新验证手势密码
                    if ((XyjApplication.ready && System.currentTimeMillis() - XyjApplication.startTime > 60 * 60 * 1000)
                            || XyjApplication.startTime == 0) {
                        AlilangSDK.identifyLocusPassWord(context);
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    XyjApplication.active = false;
                    // Recorded only while in the foreground, so a screen-off in the background
                    // leaves the older time in place.
                    XyjApplication.startTime = System.currentTimeMillis();
                }
            }
        }
    }
}
