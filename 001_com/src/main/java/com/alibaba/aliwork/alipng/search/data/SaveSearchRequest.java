/*
 * Saves a search keyword in two asynchronous steps: it fetches an SSO ticket, then posts the
 * keyword and ticket as a form and forwards the reply to the caller's callback.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.api.AuthApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveSearchRequest {

    public void saveSearch(String keyword, HttpUtil.ResultCallback callback) {
        AuthApi.getSsoTicket(null, new SaveSearchCallback(this, keyword, callback));
    }

    /**
     * Called by SaveSearchCallback once the ticket arrives; the form carries the fields name and
     * SSO_TICKET.
     */
    final void postSaveSearch(String keyword, HttpUtil.ResultCallback callback, String ssoTicket) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("name", keyword));
        params.add(new BasicNameValuePair("SSO_TICKET", ssoTicket));

        HttpUtil.postFormAsync("https://portal.example/admin/guide/SaveSearch.json", params, new HttpResponseForwarder(this, callback));
    }
}
