/*
 * Posts form-encoded parameters to a URL and reduces the reply to an UploadResponse. Each
 * uploadData call builds its own HttpClient through getHttpClient, with both timeouts at ten
 * seconds. It shuts that client's connection manager down when done, so no client is shared
 * between calls.
 */
package com.alipay.mobile.security.handwriting.http;

import com.alipay.mobile.security.handwriting.config.SignatureConstant;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 数据上传
 */
public class HttpFetcher {

    /**
     * 获取httpClient
     */
    public HttpClient getHttpClient() {
        // Both timeouts come from SignatureConstant and are in milliseconds, so a stalled connect
        // or read ends in an exception after ten seconds.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, SignatureConstant.REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SignatureConstant.SO_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        return httpClient;
    }

    /**
     * 上传
     */
    public UploadResponse uploadData(String uploadUrl, List<NameValuePair> params) {
        // success starts false and becomes true only for an HTTP 200 reply whose body, trimmed, is
        // exactly "ok"; any other status leaves error at 0 and success false.
        UploadResponse serverRet = new UploadResponse();
        serverRet.success = false;
        HttpClient httpClient = getHttpClient();
        try {
            HttpPost post = new HttpPost(uploadUrl);

            // With null params the POST is sent without a body.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }

            HttpResponse response = httpClient.execute(post);
            if ((response != null) && (response.getStatusLine().getStatusCode() == 200)) {
                HttpEntity entity = response.getEntity();
                String b = EntityUtils.toString(entity, "utf-8");
                SignatureLog.i("http:" + b);
                if ("ok".equals(b.trim())) {
                    serverRet.success = true;
                }
            }
        } catch (Exception e) {
            // Any exception, including a timeout, is turned into error 1 plus its text instead of
            // propagating to the caller.
            serverRet.error = 1;
            serverRet.msg = e.toString();
            SignatureLog.e(e.toString());
        } finally {
            // Runs on success and on failure, so the per-call client releases its connections
            // either way.
            httpClient.getConnectionManager().shutdown();
        }

        return serverRet;
    }

    public class UploadResponse {
        public int error;

        public String msg;

        public boolean success;
    }
}
