package android.taobao.windvane.connect;

import android.taobao.windvane.util.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs one HttpRequest over HttpURLConnection, trying again up to the request's retry count when
 * no answer comes.
 */
public class ConfigFetcher {
	private static final String TAG = "ConfigFetcher";

	/**
	 * Runs the request on the calling thread and gives the answer to callback: onStart, then
	 * onFinished with the response and its status code, or onError when no answer came.
	 */
	public void fetch(HttpRequest request, ResultCallback<HttpResponse2> callback) {
		if (callback != null) {
			callback.onStart();
		}
		HttpResponse2 response = execute(request);
		if (callback == null) {
			return;
		}
		if (response.getStatusCode() == 0) {
			callback.onError(0, "no response: " + request.getUri());
		}
		callback.onFinished(response, response.getStatusCode());
	}

	/**
	 * Runs the request on the calling thread. A response whose status code is 0 means no answer
	 * came.
	 */
	public HttpResponse2 execute(HttpRequest request) {
		HttpResponse2 response = new HttpResponse2();
		int tries = Math.max(1, request.getRetryCount() + 1);
		for (int i = 0; i < tries; i++) {
			try {
				connect(request, response);
				return response;
			} catch (IOException e) {
				LogUtil2.error(TAG, "fetch " + request.getUri() + " failed: " + e.getMessage());
			}
		}
		return response;
	}

	private void connect(HttpRequest request, HttpResponse2 response) throws IOException {
		URL url = new URL(request.getUri().toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new ConfigHostnameVerifier(this));
			}
			conn.setConnectTimeout(request.getConnectTimeout());
			conn.setReadTimeout(request.getReadTimeout());
			conn.setInstanceFollowRedirects(request.isFollowRedirects());
			conn.setRequestMethod(request.getMethod());
			if (request.getHeaders() != null) {
				for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			byte[] body = request.getBody();
			if (body != null && body.length > 0) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}

			int code = conn.getResponseCode();
			response.setStatusCode(code);
			response.setStatusMessage(conn.getResponseMessage());
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
					response.putHeader(e.getKey(), e.getValue().get(0));
				}
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				response.setBody(buf.toByteArray());
			}
		} finally {
			conn.disconnect();
		}
	}
}
