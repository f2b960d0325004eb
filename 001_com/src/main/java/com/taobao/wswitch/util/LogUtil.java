/*
 * Thin wrappers over android.util.Log at debug, info and error level. They print only when SdkLog
 * reports logging enabled and turn a null message into an empty string.
 */
package com.taobao.wswitch.util;

import android.util.Log;

import mtopsdk.common.util.SdkLog;

/**
 * 配置中心日志, written when the SDK log is on.
 */
public class LogUtil {

    public static void Logd(String tag, String msg) {
        if (SdkLog.isEnabled()) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    public static void Logi(String tag, String msg) {
        if (SdkLog.isEnabled()) {
            Log.i(tag, msg == null ? "" : msg);
        }
    }

    public static void Loge(String tag, String msg) {
        if (SdkLog.isEnabled()) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }
}
