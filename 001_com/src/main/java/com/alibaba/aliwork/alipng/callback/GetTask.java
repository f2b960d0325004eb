/*
 * Fetches a URL with an HTTP GET on whichever thread runs it, buffers the whole response body into
 * a byte array, and passes the bytes to the callback. On any exception the stack trace is printed
 * and the callback gets null instead. Each run creates its own client and shuts down its
 * connection manager afterwards, so tasks share no connections.
 */
package com.alibaba.aliwork.alipng.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class GetTask implements Runnable {
	
	private final String url;
	private final HttpUtil.ResultCallback callback;
	
	GetTask(String url, HttpUtil.ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}
	
	public void run() {
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		InputStream contentStream = null;
		ByteArrayOutputStream byeOut = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			contentStream = entity.getContent();
			byeOut = new ByteArrayOutputStream();
			byte[] buf = new byte[100];
			int size = -1;
			// Copies the body in chunks of up to 100 bytes until read returns -1 at end of stream.
			while ((size = contentStream.read(buf, 0, 100)) > 0) {
				byeOut.write(buf, 0, size);
			}
			byte[] data = byeOut.toByteArray();
			if (callback != null) {
				callback.onResult(data);
				// The finally block still runs before this return. The return skips the trailing
				// null callback, but if onResult throws, the catch prints the error and the
				// callback is called again with null.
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

		// Reached only when an exception was caught, so null signals failure to the caller.
		if (callback != null) {
			callback.onResult(null);
		}
	}
	
}
