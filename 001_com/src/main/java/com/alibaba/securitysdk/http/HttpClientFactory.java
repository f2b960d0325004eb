package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.ssl.TokenSSLSocketFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds the two shared HttpClients of the SDK: the read client for GET requests and the write
 * client for POST requests. https goes through TokenSSLSocketFactory, so the SDK's SSL context
 * (server check and device certificate) applies to every https request.
 */
@SuppressWarnings("deprecation")
public class HttpClientFactory {
	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	private static final int READ_SO_TIMEOUT = 30 * 1000;
	private static final int WRITE_SO_TIMEOUT = 60 * 1000;
	private static final int MAX_CONNECTIONS = 10;
	private static final String USER_AGENT = "SecuritySDK-Android";

	private static HttpClient readClient;
	private static HttpClient writeClient;

	public static synchronized HttpClient getReadClient() {
		if (readClient == null) {
			readClient = createClient(READ_SO_TIMEOUT);
		}
		return readClient;
	}

	public static synchronized HttpClient getWriteClient() {
		if (writeClient == null) {
			writeClient = createClient(WRITE_SO_TIMEOUT);
		}
		return writeClient;
	}

	/**
	 * Drops both clients and rebuilds the SSL context, so the next request uses the currently
	 * stored certificate (none after a logout). Requests in flight finish on the old clients.
	 */
	public static synchronized void init() {
		readClient = null;
		writeClient = null;
		SDKSSLContextHandler.recreateSSLContext();
	}

	private static HttpClient createClient(int soTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUserAgent(params, USER_AGENT);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new TokenSSLSocketFactory(), 443));

		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}
}
