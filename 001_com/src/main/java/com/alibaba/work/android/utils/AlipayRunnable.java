/*
 * Runs an Alipay payment for a WindVane bridge call: it reads the order string from the JSON
 * params, passes it to the Alipay PayTask and reports the outcome through the bridge callback.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayRunnable implements Runnable {
    final WVNative webView;
    private final String params;
    private final android.taobao.windvane.jsbridge.CallbackContext callback;

    AlipayRunnable(WVNative webView, String params, android.taobao.windvane.jsbridge.CallbackContext callback) {
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 调用支付接口
        if (webView.mContext instanceof Activity) {
            PayTask pay = new PayTask((Activity) webView.mContext);
            String payInfo = "";
            try {
                // Params must be a JSON object with an "order" string; bad JSON or a missing key
                // reports an empty error and returns before any payment.
                JSONObject json = new JSONObject(params);
                payInfo = json.getString("order");
            } catch (JSONException e) {
                Log.e(WVNative.TAG, e.getMessage(), e);
                callback.error("");
                return;
            }

            String result = pay.pay(payInfo);
            // The raw pay result is wrapped in a Result and serialized with fastjson before it
            // goes back to the page.
            callback.success(JSON.toJSONString(new Result(result)));
        } else {
            callback.error();
        }
    }
}
