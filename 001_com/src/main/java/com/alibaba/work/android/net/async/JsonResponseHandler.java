package com.alibaba.work.android.net.async;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the text body as one JSON object. A status outside 2xx or a body that is not a JSON
 * object goes to onFailure instead.
 */
public abstract class JsonResponseHandler extends TextResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, new HttpResponseException(statusCode, body));
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(statusCode, e);
            return;
        }
        onSuccess(statusCode, headers, json);
    }

    /**
     * Called on the UI thread with the parsed, non-null body.
     */
    protected abstract void onSuccess(int statusCode, Header[] headers, JSONObject body);
}
