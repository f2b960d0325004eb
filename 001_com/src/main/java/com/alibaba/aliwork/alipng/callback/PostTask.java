/*
 * Sends the given name/value pairs in an HTTP POST as a URL-encoded UTF-8 form, reads the whole
 * response body into a byte array, and passes it to the callback. On success the callback gets the
 * bytes. On any exception, including a failure to build the form, the error is printed and the
 * callback gets null. Each run builds its own client and shuts it down afterwards.
 */
package com.alibaba.aliwork.alipng.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class PostTask implements Runnable {
	
	private final String url;
	/**
	 * Raw List handed straight to UrlEncodedFormEntity, so its elements must be NameValuePair.
	 */
	private final List params;
	private final HttpUtil.ResultCallback callback;
	
	PostTask(String url, List params, HttpUtil.ResultCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	public void run() {
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		InputStream contentStream = null;
		ByteArrayOutputStream byeOut = null;
		try {
			// The entity is built inside the try, so an encoding or parameter error goes to the
			// catch and produces a null result.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			contentStream = entity.getContent();
			byeOut = new ByteArrayOutputStream();
			byte[] buf = new byte[100];
			int size = -1;
			while ((size = contentStream.read(buf, 0, 100)) > 0) {
				byeOut.write(buf, 0, size);
			}
			byte[] data = byeOut.toByteArray();
			if (callback != null) {
				callback.onResult(data);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			
			if (contentStream != null) {
				try {
					contentStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byeOut != null) {
				try {
					byeOut.close();
				} catch (IOException e) {
				}
			}
			httpClient.getConnectionManager().shutdown();
		}

		if (callback != null) {
			callback.onResult(null);
		}
	}
	
}
