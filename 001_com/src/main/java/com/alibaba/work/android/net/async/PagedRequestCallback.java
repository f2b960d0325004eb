package com.alibaba.work.android.net.async;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callback of the credit (mapi) requests. Unlike ModelResponseHandler it reports a reply whose
 * httpStatus is not "200" as a failure, and every failure also reaches onError.
 */
public abstract class PagedRequestCallback<T> extends ModelResponseHandler<T> {
    private static final String TAG = "PagedRequestCallback";

    @Override
    protected void onSuccess(int statusCode, Header[] headers, JSONObject body) {
        if (!"200".equals(body.optString("httpStatus"))) {
            // errorMsg, when the server sent one, is the message of the failure
            onFailure(statusCode, new IllegalStateException(body.optString("errorMsg", "httpStatus " + body.optString("httpStatus"))));
            return;
        }
        super.onSuccess(statusCode, headers, body);
    }

    /**
     * Subclasses overriding this must call super, or onError is not called.
     */
    @Override
    protected void onFailure(int statusCode, Throwable error) {
        super.onFailure(statusCode, error);
        onError(statusCode, error);
    }

    /**
     * Called on the UI thread for every failure; the default only logs it.
     */
    protected void onError(int code, Throwable e) {
        Log.w(TAG, "request failed: " + code + ", " + (e == null ? null : e.getMessage()));
    }
}
