/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which is not on Maven
 * Central. It pays nothing: every order comes back as cancelled by the user (resultStatus 6001),
 * never as paid, in the SDK's reply form "resultStatus={..};memo={..};result={..}".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The SDK's status for "the user cancelled the payment". */
    public static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Would show the cashier and block until it closes; here it returns the cancelled reply at
     * once, whatever the order.
     */
    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户中途取消};result={}";
    }
}
