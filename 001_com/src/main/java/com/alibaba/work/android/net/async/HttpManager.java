/*
 * Builds one process-wide Apache DefaultHttpClient over a thread-safe connection pool. It turns
 * each request call into a GET or a form POST, which PooledRequestSubmitter runs on a worker
 * thread. The constructor is private, so callers must go through getInstance. Every request shares
 * the same client, connection pool, RetryHandler and HttpContext object.
 */
package com.alibaba.work.android.net.async;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Shared asynchronous http client. Requests run on a thread pool as token-aware tasks, and the
 * results come back to the AsyncResponseHandler on the UI thread.
 */
public class HttpManager {
    /**
     * Caps both per-route and total connections at 10. An eleventh concurrent request waits for a
     * pooled connection, up to SOCKET_TIMEOUT.
     */
    private static final int MAX_CONNECTIONS = 10;
    /**
     * 30 seconds, used alike for the pool wait, the connect timeout and the read timeout.
     */
    private static final int SOCKET_TIMEOUT = 30 * 1000;
    private static final int MAX_RETRIES = 3;
    private static final int RETRY_DELAY = 1500;

    private static HttpManager instance;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;
    private final RequestSubmitter submitter;

    private HttpManager() {
        BasicHttpParams params = new BasicHttpParams();
        ConnManagerParams.setTimeout(params, SOCKET_TIMEOUT);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // disable "Expect: 100-Continue"
        params.setBooleanParameter("http.protocol.expect-continue", false);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        // SyncBasicHttpContext synchronizes attribute access, because all worker threads use this
        // single context at once.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(cm, params);
        httpClient.setHttpRequestRetryHandler(new RetryHandler(MAX_RETRIES, RETRY_DELAY));

        submitter = new PooledRequestSubmitter();
    }

    /**
     * Locks on the class on every call, so two threads racing on first use still get the same
     * instance.
     */
    public static HttpManager getInstance() {
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager();
            }
        }
        return instance;
    }

    /**
     * Posts params as a UTF-8 form to url. Without params (null or empty) the request is a GET.
     * The handler must have been created on the UI thread.
     *
     * @return the handle that cancels the request
     */
    public PostsLoader request(String url, RequestParams params, AsyncResponseHandler handler) {
        HttpUriRequest req;
        // An empty RequestParams also becomes a GET. For example, request(url, new
        // RequestParams(), h) sends a GET. params are never appended to the URL's query string.
        if (params == null || params.isEmpty()) {
            req = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(params.getEntity());
            req = post;
        }
        // Returns without waiting for the response. The returned PostsLoader is the only way to
        // cancel the request.
        return submitter.submit(httpClient, httpContext, req, handler);
    }
}
