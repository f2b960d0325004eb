package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * Blocking requests, for callers that need the result on the calling thread (the synchronous
 * token renewal). Must not run on the main thread of a real device.
 */
public class HttpSyncUtil {

	/**
	 * A POST to url; the caller sets its body.
	 */
	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	/**
	 * Sends the request with the write client and returns the body of a 200 reply. Any other
	 * status and any failure return "ERROR".
	 */
	public static String queryStringForPost(HttpPost request) {
		try {
			HttpResponse response = HttpClientFactory.getWriteClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			LogUtil.e(SDKGlobal.TAG, "sync post status: " + status);
			response.getEntity().consumeContent();
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
		}
		return "ERROR";
	}
}
