/*
 * Handles the result of a key request. The returned content string is added as a query parameter
 * to an HttpUtil.fetchString call for an alias list JSON document. The body is written to
 * alias.json through the activity's saveToFile only when it parses as a JSON object with no errors
 * member. A null or empty key or body ends the handler without saving, and onFailure does nothing.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AliasListCallback extends ResultHandler<AliworkBaseDomainResult<String>> {

    PngMainActivity activity;

    AliasListCallback(PngMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> aliworkBaseDomainResult, Response response) {
        String key = aliworkBaseDomainResult.getContent();
        if (key == null || key.isEmpty()) {
            return;
        }
        String body = HttpUtil.fetchString("https://work.example/admin/guide/AliasList.json?SSO_TICKET=" + key);
        if (body == null || body.isEmpty()) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // A body with an errors member is not saved. A body that is not a JSON object goes to
            // the catch, where it is only logged.
            if (!obj.has("errors")) {
                activity.saveToFile(body, "alias.json");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }
}
