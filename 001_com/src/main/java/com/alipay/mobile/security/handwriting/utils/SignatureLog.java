/*
 * Wraps Android logging under one tag; String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.alipay.mobile.security.handwriting.utils;

import android.util.Log;

import com.alipay.mobile.security.handwriting.config.SignatureConstant;

/**
 * 手写签日志，统一使用 SignatureConstant.TAG。info 只在 DEBUG 打开时输出，error 总是输出。
 */
public class SignatureLog {

    public static void i(String msg) {
        if (SignatureConstant.DEBUG) {
            Log.i(SignatureConstant.TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(SignatureConstant.TAG, String.valueOf(msg));
    }
}
