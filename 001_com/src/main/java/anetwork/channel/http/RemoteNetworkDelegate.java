/*
 * Implements the RemoteNetwork binder interface by running each ParcelableRequest through
 * HttpURLConnection in this process. execute and sendRequest run send on the caller's thread.
 * sendAsync runs it on the shared NetworkExecutors executor, fills an HttpFuture and then sends
 * the finish event. send loops over sendOnce for retries and checks the future for cancellation
 * between tries. sendOnce builds the URL and body, reads status, headers and body, and reports
 * headers and each body chunk to the listener as they arrive; failures never throw, they become
 * negative status codes.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.NameValue;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.status.NetworkExecutors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.SdkLog;

import org.apache.http.Header;

/**
 * Remote stub that sends requests over plain HTTP(S) with HttpURLConnection. It is the HTTP leg
 * of the degradable network and the stack behind HttpNetwork.
 * <p>
 * Status codes below 0 mean no HTTP answer: -1 connect failure, -5 timeout, -9 cancelled.
 */
public class RemoteNetworkDelegate extends RemoteNetwork.Stub {
    private static final String TAG = "ANet.RemoteNetworkDelegate";

    /**
     * In milliseconds; used when the request gives 0 or a negative connect timeout.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * In milliseconds; used when the request gives 0 or a negative read timeout.
     */
    private static final int DEFAULT_READ_TIMEOUT = 20000;

    final Context context;

    public RemoteNetworkDelegate(Context context) {
        this.context = context;
    }

    @Override
    public NetworkResponse execute(ParcelableRequest request) {
        return send(request, null, null);
    }

    @Override
    public ParcelableFuture sendAsync(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        // Returned before the work starts, so a caller can cancel while the request is queued or
        // between retries.
        final HttpFuture future = new HttpFuture();
        NetworkExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = send(request, listener, future);
                // The response is set before onFinished, so a get made after the finish event
                // returns at once.
                future.setResponse(response);
                if (listener != null) {
                    try {
                        // The finish event carries the final status and the statistic string,
                        // negative codes included.
                        listener.onFinished(new DefaultFinishEvent(response.getStatusCode(), response.getStatistic()), null);
                    } catch (RemoteException e) {
                        SdkLog.warn(TAG, "[sendAsync] onFinished failed", e);
                    }
                }
            }
        });
        return future;
    }

    /**
     * One request, with up to retryTimes more tries after a failure that got no HTTP answer.
     */
    NetworkResponse send(ParcelableRequest request, ParcelableNetworkListener listener, HttpFuture future) {
        // Starts at -1 so an empty retry loop or missing URL still answers as a failure.
        NetworkResponse response = new NetworkResponse(-1);
        if (request == null || request.getUrl() == null) {
            response.setDesc("no url");
            return response;
        }
        // retryTimes is clamped to 0..3, plus the first try: 2 gives 3 tries, 10 gives 4, -1 gives
        // 1.
        int tries = Math.max(0, Math.min(request.getRetryTimes(), 3)) + 1;
        for (int i = 0; i < tries; i++) {
            // Cancellation is only seen here; a try already running goes to its end. A cancelled
            // request answers -9.
            if (future != null && future.isCancelled()) {
                response = new NetworkResponse(-9);
                break;
            }
            response = sendOnce(request, listener);
            // Only a failure without an answer is tried again; a body handler is read once.
            if (response.getStatusCode() >= 0 || request.getBodyHandler() != null) {
                break;
            }
            // Counts the retries on the request itself before the next try.
            request.setRetryCount(request.getRetryCount() + 1);
        }
        return response;
    }

    private NetworkResponse sendOnce(ParcelableRequest request, ParcelableNetworkListener listener) {
        NetworkResponse response = new NetworkResponse(-1);
        HttpURLConnection connection = null;
        long start = System.currentTimeMillis();
        try {
            // Defaults to GET; upper-casing lets the GET, HEAD and POST checks below match any
            // case.
            String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
            String charset = request.getCharset() == null ? "utf-8" : request.getCharset();
            // Null when there are no params; the checks below rely on null meaning "no query".
            String query = buildQuery(request.getParams(), charset);
            ParcelableBodyHandler bodyHandler = request.getBodyHandler();
            // Params go into the query, except for a POST without a body, where they are the form.
            boolean formBody = "POST".equals(method) && bodyHandler == null && query != null;
            URL url = request.getUrl();
            if (query != null && !formBody) {
                String spec = url.toString();
                url = new URL(spec + (spec.indexOf('?') >= 0 ? "&" : "?") + query);
            }
            SdkLog.debug(TAG, "[sendOnce] " + method + " " + url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.getConnectTimeout() > 0 ? request.getConnectTimeout() : DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(request.getReadTimeout() > 0 ? request.getReadTimeout() : DEFAULT_READ_TIMEOUT);
            connection.setInstanceFollowRedirects(request.isRedirectEnabled());
            // Caches off, so every try reaches the server.
            connection.setUseCaches(false);
            List<Header> headers = request.getHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    // Content-Length is the connection's own business.
                    if (header != null && header.getValue() != null && !"Content-Length".equalsIgnoreCase(header.getName())) {
                        connection.setRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            if (formBody) {
                // Encoded in the request charset, the same charset the parameter escaping used.
                // The length is fixed before the stream opens.
                byte[] body = query.getBytes(charset);
                // A Content-Type given in the request headers wins over the form default.
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else if (bodyHandler != null && !"GET".equals(method) && !"HEAD".equals(method)) {
                connection.setDoOutput(true);
                // Chunk length 0 lets HttpURLConnection choose its default chunk size, since the
                // body length is not known in advance.
                connection.setChunkedStreamingMode(0);
                OutputStream out = connection.getOutputStream();
                writeBody(bodyHandler, out);
                out.close();
            }

            // Sends the request and waits for the status. An HTTP error such as 404 is kept as a
            // positive code and is not retried.
            int code = connection.getResponseCode();
            response.setStatusCode(code);
            response.setDesc(connection.getResponseMessage());
            Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; it is left out here.
                if (entry.getKey() != null) {
                    responseHeaders.put(entry.getKey(), entry.getValue());
                }
            }
            response.setHeaders(responseHeaders);
            boolean wantBody = true;
            if (listener != null) {
                try {
                    // The body is read whatever the listener answers.
                    listener.onResponseReceived(code, new ParcelableHeader(code, responseHeaders), null);
                } catch (RemoteException e) {
                    SdkLog.warn(TAG, "[sendOnce] onResponseReceived failed", e);
                }
            }
            // A HEAD response has no body to read.
            if (wantBody && !"HEAD".equals(method)) {
                response.setBody(readBody(connection, listener));
            }
        } catch (SocketTimeoutException e) {
            SdkLog.warn(TAG, "[sendOnce] timeout " + request.getUrl(), e);
            response.setStatusCode(-5);
            response.setDesc(e.toString());
        } catch (Exception e) {
            SdkLog.warn(TAG, "[sendOnce] failed " + request.getUrl(), e);
            response.setStatusCode(-1);
            response.setDesc(e.toString());
        } finally {
            if (connection != null) {
                // Runs on every outcome, so no try leaves its connection open.
                connection.disconnect();
            }
        }
        // Set for every outcome; cost is the milliseconds of this try only.
        response.setStatistic("url=" + request.getUrl() + ",code=" + response.getStatusCode() + ",cost="
                + (System.currentTimeMillis() - start));
        return response;
    }

    /**
     * Skips params with a null name and sends a null value as empty: [a=1, b=null] gives a=1&b=.
     * URLEncoder writes spaces as +. No params gives null; a list of only unnamed params gives an
     * empty string.
     */
    private static String buildQuery(List<NameValue> params, String charset) throws IOException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (NameValue param : params) {
            if (param == null || param.getName() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getName(), charset)).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
        }
        return query.toString();
    }

    private static void writeBody(ParcelableBodyHandler bodyHandler, OutputStream out) throws IOException, RemoteException {
        byte[] buffer = new byte[8192];
        // Pulls until the handler reports ready; a non-positive length also stops, so a handler
        // that returns 0 cannot keep the loop running.
        while (!bodyHandler.isReady()) {
            int len = bodyHandler.handleBody(buffer);
            if (len <= 0) {
                break;
            }
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    private static byte[] readBody(HttpURLConnection connection, ParcelableNetworkListener listener) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // -1 when the server sent no length; progress events then report 0 as the total.
        int total = connection.getContentLength();
        byte[] buffer = new byte[8192];
        int index = 0;
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                if (listener != null) {
                    // Copied because buffer is overwritten by the next read.
                    byte[] chunk = new byte[len];
                    System.arraycopy(buffer, 0, chunk, 0, len);
                    try {
                        // index counts chunks from 1: if reads return 8192 and then 1808, the
                        // events are 1 and 2, each with a total of 10000 when the server sent that
                        // length.
                        listener.onProgress(new DefaultProgressEvent(++index, len, Math.max(total, 0), chunk), null);
                    } catch (RemoteException e) {
                        SdkLog.warn(TAG, "[readBody] onProgress failed", e);
                    }
                }
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    @Override
    public void sendRequest(ParcelableRequest request) {
        // HTTP has no persistent connection: the message goes out as a plain request.
        execute(request);
    }

    @Override
    public void registerListener(ParcelableMsgListener listener, String host) {
        // Push messages have no channel over plain HTTP, so the listener is not kept.
        SdkLog.debug(TAG, "[registerListener] no push over HTTP, host=" + host);
    }

    @Override
    public void unregisterListener(ParcelableMsgListener listener) {
    }

    /**
     * Future of one HTTP request, done once the response is set.
     */
    static class HttpFuture extends ParcelableFuture.ParcelableFutureStub {
        /**
         * Counted down once, by setResponse; a count of 0 means done.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile NetworkResponse response;
        /**
         * Only read by send between tries; setting it does not interrupt a running request.
         */
        private volatile boolean cancelled;

        void setResponse(NetworkResponse response) {
            this.response = response;
            latch.countDown();
        }

        @Override
        public boolean cancel(boolean b) {
            // Too late once the response is set; before that it only sets the flag.
            if (latch.getCount() == 0) {
                return false;
            }
            cancelled = true;
            return true;
        }

        @Override
        public boolean isDone() {
            return latch.getCount() == 0;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public NetworkResponse getResponse(long timeout) {
            try {
                // A wait that runs out answers -5, like a socket timeout, without cancelling; a
                // later call can still get the real response.
                if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                    return new NetworkResponse(-5);
                }
            } catch (InterruptedException e) {
                // An interrupted wait answers -9, the same code as a cancelled request.
                return new NetworkResponse(-9);
            }
            return response;
        }
    }
}
