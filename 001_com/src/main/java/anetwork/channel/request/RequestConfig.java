/*
 * Turns one ParcelableRequest into the concrete settings for a network attempt: the final URL with
 * encoded query parameters, an optional IP-based URL and port from HTTP DNS data, headers,
 * timeouts, SSL mode and body bytes. The constructor must build the URL before resolving the host,
 * since host lookup reads the host taken from that URL. Retry state lives in two counters:
 * retryCount feeds shouldRetry, timeout scaling and port choice, while attemptCount feeds
 * canRetry. applyRetryConfig copies both back onto the request, so a later config built from it
 * resumes from them. For the sync-config API, body writing records each chunk in debugInfo and
 * reports an empty body.
 */
package anetwork.channel.request;

import android.os.RemoteException;
import android.webkit.CookieManager;

import anetwork.channel.NameValue;
import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.aidl.ParcelablePersistentRetryHandler;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.dns.HttpDnsManager.HttpDnsInfo;
import anetwork.channel.cache.CountCache;
import anetwork.channel.monitor.RequestStatistic;
import anetwork.channel.monitor.ExceptionArgsBuilder;
import anetwork.channel.util.RetryPolicy;
import anetwork.channel.spdy.EmptyMarker;
import anetwork.channel.ssl.SslCertcbImpl;
import anetwork.channel.ssl.constant.SslMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.UrlUtil;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.SdkLog;

import org.android.spdy.SslCertcb;
import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;

public class RequestConfig {

    public static final ProtocolVersion HTTP_VERSION = new ProtocolVersion("HTTP", 1, 1);
    /**
     * HTTP 1.1 is the fallback that getProtocolVersion uses when no version was given.
     */
    public static final ProtocolVersion DEFAULT_VERSION = HTTP_VERSION;
    public static final ProtocolVersion SPDY_VERSION = new ProtocolVersion("SPDY", 3, 2);
    public static final ProtocolVersion QUIC_VERSION = new ProtocolVersion("QUIC", 12, 12);
    /**
     * Set when the URL contains the sync-config API name; it turns on body debug recording and
     * empty-body reporting.
     */
    private boolean syncConfigApi = false;
    private ParcelableRequest request;
    /**
     * URL with the host replaced by an IP, either from replaceHostWithIp or built by
     * buildResolvedUrl; null when no replacement applies.
     */
    private URL resolvedUrl;
    private URL url = null;
    private anetwork.channel.dns.HttpDnsManager.HttpDnsInfo dnsInfo = null;
    /**
     * Retries made so far. It starts from the request's stored count, so counting continues across
     * configs built from the same request.
     */
    private int retryCount = 0;
    /**
     * Upper bound for retryCount in shouldRetry, clamped to 0..3 by the constructor.
     */
    private int maxRetry = 0;
    /**
     * Separate counter that canRetry checks against retryLimit and incrementAttempt advances.
     */
    private int attemptCount = 0;
    private ProtocolVersion protocolVersion;
    private String resolvedHost;
    private String host;
    /**
     * Starts as the URL's explicit port, or -1 when there is none; buildResolvedUrl overwrites it
     * with the chosen DNS port.
     */
    private int port;
    /**
     * True when the request will go to an IP instead of the named host; getHeaders then adds an
     * explicit Host header.
     */
    private boolean hostResolved = false;
    private List<Header> headers;
    private String unit = null;

    private int defaultRetryLimit = 10;

    /**
     * retryCount at construction, so timeouts scale only with retries made through this config.
     */
    private int initialRetryCount = 0;
    /**
     * Bytes written by the latest writeToStream call; writeBody treats 0 as an empty body.
     */
    private int writtenBytes;

    public RequestConfig(ParcelableRequest req, ProtocolVersion protocolVersion) {
        request = req;
        this.protocolVersion = protocolVersion;
        initUrl();
        // resolveHost reads host and url, so it must follow initUrl.
        resolveHost();

        if (req != null) {
            if (req.isRetryEnabled()) {
                // retryLimit is declared further down, but its initializer runs before this
                // constructor body, so this value is not overwritten.
                retryLimit = defaultRetryLimit;
            }

            attemptCount = req.getAttemptCount();

            // Out-of-range retry times fall back to 3: for example 5 or -1 both give maxRetry 3,
            // while 2 stays 2.
            int maxRetryValue = req.getRetryTimes();
            if (maxRetryValue >= 0 && maxRetryValue <= 3) {
                maxRetry = maxRetryValue;
            } else {
                maxRetry = 3;
            }

            retryCount = req.getRetryCount();
            // Recording the starting count makes the first attempt of this config use the unscaled
            // timeouts.
            initialRetryCount = retryCount;
            unit = req.getUnit();
        }
        if (url != null && url.toString() != null && url.toString().contains("mtop.auks.mc.synconfig")) {
            syncConfigApi = true;
        } else {
            syncConfigApi = false;
        }
    }

    public void setRequest(ParcelableRequest parcelableRequest) {
        request = parcelableRequest;
    }

    private int getMaxRetry() {
        return maxRetry;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Falls back to 10000 when the request gives none, then multiplies by the retries made through
     * this config plus one, capped at 40000. For example, 10000 gives 10000, 20000, 30000, then
     * 40000 from the third retry on.
     */
    public int getConnectTimeout() {
        int connT = 0;
        if (request != null) {
            connT = request.getConnectTimeout();
        }
        connT = connT > 0 ? connT : 10000;

        connT = connT * (retryCount - initialRetryCount + 1);

        return connT >= 40000 ? 40000 : connT;
    }

    /**
     * Uses the same scaling with a 20000 default, so the first retry already reaches the 40000
     * cap.
     */
    public int getReadTimeout() {
        int recvT = 0;
        if (request != null) {
            recvT = request.getReadTimeout();
        }
        recvT = recvT > 0 ? recvT : 20000;

        recvT = recvT * (retryCount - initialRetryCount + 1);

        return recvT >= 40000 ? 40000 : recvT;
    }

    /**
     * Compares retryCount, not attemptCount, with the 0..3 bound set in the constructor.
     */
    public boolean shouldRetry() {
        return getRetryCount() < getMaxRetry();
    }

    /**
     * Reads the ua value from XState and falls back to the literal UA when it is blank.
     */
    public String getUserAgent() {
        String UA = mtopsdk.xstate.XState.getValue("ua");
        if (!StringUtil2.isNotBlank(UA)) {
            UA = "UA";
        }

        return UA;
    }

    public String getAgentVersion() {
        return "UA_ANet.1.4.6";
    }

    public String getAcceptEncoding() {
        return "gzip";
    }

    public String getCharset() {
        String charset = null;

        if (request != null) {
            charset = request.getCharset();
        }

        if (charset == null) {
            charset = "utf-8";
        }

        return charset;
    }

    /**
     * Defaults to GET and upper-cases the result, so a method set as post is returned as POST.
     */
    public String getMethod() {
        String method = null;

        if (request != null) {
            method = request.getMethod();
        }

        if (method == null) {
            method = "GET";
        }

        return method.toUpperCase();
    }

    /**
     * With no HTTP DNS entry, tries a direct host-to-IP replacement of the URL. With an entry,
     * uses its IP unless the request disables HTTP DNS. resolvedHost is then the IP that later
     * port lookups key on.
     */
    private void resolveHost() {
        dnsInfo = anetwork.channel.dns.HttpDnsManager.getDnsInfo(host);
        if (dnsInfo == null) {
            resolvedUrl = anetwork.channel.dns.HttpDnsManager.replaceHostWithIp(url, host);
            if (resolvedUrl != null) {
                hostResolved = true;
                resolvedHost = resolvedUrl.getHost();
            }
        } else if (!request.isHttpDnsDisabled()) {
            hostResolved = true;
            resolvedHost = dnsInfo.ip;
        } else {
            hostResolved = false;
        }
    }

    public HttpDnsInfo getDnsInfo() {
        return dnsInfo;
    }

    /**
     * Picks the IP and port for this attempt and rebuilds the URL from the original protocol and
     * file part. Without a DNS entry it returns whatever resolveHost prepared. When no usable port
     * results, hostResolved is cleared so getHeaders skips the Host header, and null is returned.
     */
    public URL buildResolvedUrl() {
        if (dnsInfo == null) {
            if (resolvedUrl == null) {
                hostResolved = false;
            }
            return resolvedUrl;
        } else if (ProtocolType.SPDY.equals(getProtocolType()) && dnsInfo.supportsSpdy) {
            // Outside 0-RTT mode, the port alternates between the main and the extra SPDY port
            // across retries, guided by the port cached for this IP in CountCache.
            if (SslMode.SSL_0_RTT.getValue() != getSslMode()) {
                int recentLiveStatus = CountCache.getValue(this.resolvedHost);
                // On the first attempt, prefer the cached port, else the main SPDY port.
                if (retryCount == 0) {
                    if (recentLiveStatus > 0) {
                        port = recentLiveStatus;
                    } else {
                        port = dnsInfo.spdyPort;
                    }
                } else if (retryCount > 0) {
                    if (recentLiveStatus > 0) {
                        if (recentLiveStatus != dnsInfo.spdyPort) {
                            port = dnsInfo.spdyPort;
                        } else {
                            port = dnsInfo.spdyExtPort > 0 ? dnsInfo.spdyExtPort : dnsInfo.spdyPort;
                        }
                    } else {
                        port = dnsInfo.spdyExtPort > 0 ? dnsInfo.spdyExtPort : dnsInfo.spdyPort;
                    }
                }
            } else {
                // 0-RTT mode takes the dedicated SSL port from the DNS entry.
                port = dnsInfo.spdySslPort;
            }
        } else {
            // For plain HTTP the IP is used only on the first attempt; a retry or disabled HTTP
            // DNS goes back to the named host.
            if (retryCount > 0 || request.isHttpDnsDisabled()) {
                hostResolved = false;
                return null;
            } else {
                // UrlUtil.isHttps on the URL selects securityPort over httpPort.
                port = UrlUtil.isHttps(url.toString()) ? dnsInfo.securityPort : dnsInfo.httpPort;
            }
        }

        // A port of 0 or less in the DNS data means the IP cannot be used.
        if (port <= 0) {
            hostResolved = false;
        } else {
            resolvedUrl = null;
            try {
                // URL.getFile keeps the path and query, so only host and port change.
                resolvedUrl = new URL(url.getProtocol(), dnsInfo.ip, port, url.getFile());
            } catch (MalformedURLException e) {
                SdkLog.info("ANet.RequestConfig", "gen newUrl error.", e);
                hostResolved = false;
                resolvedUrl = null;
            }
            return resolvedUrl;
        }
        return null;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Replaces the URL and re-runs DNS resolution for the new host; the query parameters are not
     * re-appended. The port becomes -1 when the new URL has none.
     */
    public void setUrl(URL url) {
        this.url = url;
        if (this.url != null) {
            setHost(this.url.getHost());
            setPort(this.url.getPort());

            hostResolved = false;
            resolveHost();
        }
    }


    private void initUrl() {
        URL url = null;
        if (request != null) {
            url = request.getUrl();
        }

        String urlStr;

        if (url != null) {
            urlStr = url.toString();
            String queryString = buildQueryString(request);
            try {
                if (urlStr.indexOf("?") == -1 && queryString != null) {
                    urlStr += "?";
                } else if (queryString != null && queryString.length() > 0 && !urlStr.endsWith("?") && !urlStr.endsWith("&")) {
                    urlStr += "&";
                }
                if (queryString != null) {
                    this.url = new URL(urlStr + queryString);
                } else {
                    this.url = new URL(urlStr);
                }
            } catch (Exception e) {
                SdkLog.info("ANet.RequestConfig", "initUrl - new URL error.", e);
            }
        }
        if (this.url != null) {
            setHost(this.url.getHost());
            setPort(this.url.getPort());
        }

        SdkLog.debug("ANet.RequestConfig", "origUrl=" + this.url);
    }


    /**
     * Returns null when the request has no parameter list and an empty string when the list is
     * empty, which initUrl uses to tell the two apart. Names and values are URL-encoded with the
     * request charset. A null value becomes the text null through string concatenation.
     */
    private String buildQueryString(ParcelableRequest request) {
        List<NameValue> params;
        String queryStr = "";

        StringBuilder sb = null;
        if (request == null) {
            return queryStr;
        }
        params = request.getParams();
        if (params != null) {
            boolean first = false;
            sb = new StringBuilder();
            if (params != null && 0 < params.size()) {
                for (int i = 0; i < params.size(); i++) {
                    if (first) {
                        sb.append("&");
                    } else {
                        first = true;
                    }

                    try {
                        String key = URLEncoder.encode(params.get(i).getName(), getCharset());
                        String value = URLEncoder.encode("" + params.get(i).getValue(), getCharset());
                        sb.append(key).append("=").append(value);
                    } catch (Exception e) {
                        SdkLog.info("ANet.RequestConfig", "getQueryStr URLEncoder error ", e);
                    }
                }
            }
            queryStr = sb.toString();
        } else {
            queryStr = null;
        }

        return queryStr;
    }

    public boolean isRetryEnabled() {
        return request != null ? request.isRetryEnabled() : false;
    }

    /**
     * Takes the request's header list, or a new empty one, then drops Host, :host and User-Agent
     * entries. Cookie entries are dropped only when the WebView cookie store has a cookie for the
     * URL. It then adds the original host name as Host (:host for SPDY) when the request goes to
     * an IP, the stored cookie, and a User-Agent for SPDY only. Removing before adding keeps
     * repeated calls from stacking duplicate Host and User-Agent headers.
     */
    public List<Header> getHeaders() {
        if (request != null && request.getHeaders() != null) {
            headers = request.getHeaders();
        }

        synchronized (this) {
            if (headers == null) {
                headers = new ArrayList<Header>();
            }
        }

        String cookie = null;

        try {
            cookie = CookieManager.getInstance().getCookie(url.toString());
        } catch (Throwable e) {
            SdkLog.info("ANet.RequestConfig", "get cookie error.", e);
        }

        try {
            // Locking the list itself guards the remove-then-add sequence against another call on
            // the same list.
            synchronized (headers) {
                for (Iterator<Header> it = headers.iterator(); it.hasNext(); ) {
                    Header header = it.next();
                    if (header != null) {
                        if ("host".equalsIgnoreCase(header.getName()) ||
                                ":host".equalsIgnoreCase(header.getName())) {
                            it.remove();
                            SdkLog.info("ANet.RequestConfig", "header:" + header);
                        } else if (cookie != null && "cookie".equalsIgnoreCase(header.getName())) {
                            it.remove();
                        } else if ("User-Agent".equalsIgnoreCase(header.getName())) {
                            it.remove();
                        }
                    }
                }

                if (hostResolved) {
                    if (ProtocolType.SPDY == getProtocolType()) {
                        headers.add(new BasicHeader(":host", getUrl().getHost()));
                    } else {
                        headers.add(new BasicHeader("Host", getUrl().getHost()));
                    }
                }

                if (cookie != null) {
                    BasicHeader cookieHeader = new BasicHeader("Cookie", cookie);
                    headers.add(cookieHeader);
                }

                if (ProtocolType.SPDY == getProtocolType()) {
                    headers.add(new BasicHeader("User-Agent", getUserAgent()));
                }
            }

        } catch (Throwable e) {
            // Any failure while editing headers is reported as an exception event, and the list is
            // returned as far as it got.
            UTTracker.commit("Page_Net_Exception", 65114, 241, "", this.getHost(), ExceptionArgsBuilder.build("remove head method exception.", e, this));
        }

        return headers;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ParcelableRequest getRequest() {
        return request;
    }

    public ParcelableBodyHandler getBodyHandler() {
        return request != null ? request.getBodyHandler() : null;
    }

    /**
     * Any protocol name other than HTTP, QUIC_VERSION included, counts as SPDY.
     */
    public ProtocolType getProtocolType() {
        return "HTTP".equalsIgnoreCase(getProtocolVersion().getProtocol()) ?
                ProtocolType.HTTP : ProtocolType.SPDY;
    }

    public ProtocolVersion getProtocolVersion() {
        if (protocolVersion == null) {
            protocolVersion = DEFAULT_VERSION;
        }
        return protocolVersion;
    }

    public String getHost() {
        return host;
    }

    private void setHost(String host) {
        this.host = host;
    }

    public String getResolvedHost() {
        return resolvedHost;
    }

    public String getPortString() {
        return port == -1 ? "" : Integer.toString(port);
    }

    public int getPort() {
        return port;
    }

    private void setPort(int port) {
        this.port = port;

    }

    /**
     * Drains the body handler into a byte array; on failure the body is null. For the sync-config
     * API, an empty or failed body is reported with the label spdy.
     */
    public byte[] getRequestBody() {
        final ParcelableBodyHandler postData = getBodyHandler();

        byte[] body = null;

        if (postData != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                writeToStream(postData, bos);
                try {
                    bos.flush();
                } catch (Throwable e) {
                }
                body = bos.toByteArray();
            } catch (Exception e) {
                SdkLog.info("ANet.RequestConfig", "[getRequestBody_writeToStream] error", e);
                if (isSyncConfigApi()) {
                    debugInfo.putAll(ExceptionArgsBuilder.build("getRequestBody_writeToStream", e, this));
                }
            } finally {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }

        if (isSyncConfigApi() && (body == null || body.length <= 0)) {
            reportEmptyBody("spdy");
        }

        return body;
    }

    /**
     * Streams the body straight to the given stream instead of buffering it. The sync-config
     * empty-body report here uses the label http and checks writtenBytes.
     */
    public void writeBody(final OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        final ParcelableBodyHandler postData = getBodyHandler();

        try {
            writeToStream(postData, outputStream);
        } catch (Exception e) {
            SdkLog.info("ANet.RequestConfig", "[postData_writeToStream() error", e);
            writtenBytes = 0;
            if (isSyncConfigApi()) {
                debugInfo.putAll(ExceptionArgsBuilder.build("writeToStream", e, this));
            }
        }

        if (isSyncConfigApi() && writtenBytes <= 0) {
            reportEmptyBody("http");
        }
    }

    Map<String, String> debugInfo = new HashMap<String, String>();

    /**
     * Pulls up to 1024 bytes per handleBody call until the handler reports ready, so a handler
     * that is ready from the start writes nothing. For the sync-config API it first clears
     * debugInfo, then records each chunk's text, length and ready flag under numbered keys, such
     * as buffer_0, len_0 and isCompleted_1.
     */
    private void writeToStream(ParcelableBodyHandler postData, OutputStream outputStream) throws RemoteException, IOException {
        SdkLog.debug("ANet.RequestConfig", "[writeToStream]");
        if (isSyncConfigApi()) {
            debugInfo.clear();
            debugInfo.put("ParcelableBodyHandler", postData + "");
            debugInfo.put("OutputStream", outputStream + "");
        }
        writtenBytes = 0;
        if (postData != null && outputStream != null) {
            boolean isCompleted = postData.isReady();
            int i = 0;
            if (isSyncConfigApi()) {
                debugInfo.put("isCompleted_" + i, isCompleted + "");
            }
            while (!isCompleted) {
                final byte[] buffer = new byte[1024];
                final int len = postData.handleBody(buffer);
                outputStream.write(buffer, 0, len);
                writtenBytes = writtenBytes + len;

                isCompleted = postData.isReady();

                if (isSyncConfigApi()) {
                    final String bufferStr = buffer == null ? "" : new String(buffer, 0, len);
                    debugInfo.put("buffer_" + i, bufferStr);
                    SdkLog.debug("ANet.RequestConfig", "post_data_" + i + " len:" + len + " " + bufferStr);
                    debugInfo.put("len_" + i, len + "");
                    debugInfo.put("isCompleted_" + (++i), isCompleted + "");
                }
            }
        }
    }

    /**
     * Returns null, after logging why, when there is no request or the request carries no SSL
     * callback.
     */
    public SslCertcb createSslCallback(EmptyMarker em) {
        SslCertcb sslCertcb = null;

        if (request == null) {
            SdkLog.debug("ANet.RequestConfig", "[The ParcelableRequest is null.]");
        } else if (request.getParcelableSslCallback() == null) {
            SdkLog.debug("ANet.RequestConfig", "[The ParcelableSslCallback is null.]");
        } else {
            sslCertcb = new SslCertcbImpl(request.getParcelableSslCallback(), em);
        }

        return sslCertcb;
    }

    /**
     * Defaults to the unencrypted mode and keeps it when the callback is missing or its getMode
     * call throws. buildResolvedUrl compares this value with 0-RTT to choose the SPDY port.
     */
    public int getSslMode() {
        int sslMode = SslMode.SSL_NOT_ENCRYPT.getValue();

        if (request == null) {
            SdkLog.debug("ANet.RequestConfig", "[The ParcelableRequest is null.]");
        } else if (request.getParcelableSslCallback() == null) {
            SdkLog.debug("ANet.RequestConfig", "[The ParcelableSslCallback is null.]");
        } else {
            try {
                sslMode = request.getParcelableSslCallback().getMode();
            } catch (Throwable t) {
                SdkLog.info("ANet.RequestConfig", "[call ParcelableSslCallback.sslMode() error.]", t);
            }
        }

        return sslMode;
    }

    /**
     * Like getRequestTime, reads the request without a null check, so it needs a request.
     */
    public ParcelablePersistentRetryHandler getRequestObject() {
        return request.getPersistentRetryHandler();
    }

    public long getRequestTime() {
        return request.getRequestTime();
    }

    /**
     * Zeroing both counters restarts timeout scaling at factor one and gives shouldRetry a fresh
     * budget.
     */
    public void resetRetryCount() {
        retryCount = 0;
        initialRetryCount = 0;
    }

    public boolean isHostResolved() {
        return hostResolved;
    }

    public void setHostResolved(boolean hostResolved) {
        this.hostResolved = hostResolved;
    }

    /**
     * Copies the counters back onto the request; the constructor reads them from there, so a
     * config rebuilt from the same request continues the count.
     */
    public void applyRetryConfig(RetryPolicy retryPolicy) {
        if (request != null) {
            request.setAttemptCount(attemptCount);
            request.setRetryCount(retryCount);

            if (retryPolicy != null) {
                request.setRetryHost(retryPolicy.retryHost);
            }
        }
    }

    /**
     * Logs its value on every call.
     */
    public boolean isSyncConfigApi() {
        SdkLog.info("ANet.RequestConfig", "[isSyncConfigApi]" + syncConfigApi);
        return syncConfigApi;
    }

    /**
     * Adds the current retryCount to the recorded debug data and sends it as an exception event
     * keyed by host.
     */
    public void reportEmptyBody(String protocol) {
        debugInfo.put("retryTime", RequestConfig.this.getRetryCount() + "");
        SdkLog.error("ANet.RequestConfig", "post数据为空:" + debugInfo);
        UTTracker.commit("Page_Net_Exception", 65114, 262, "nw", host, debugInfo);
    }

    private int retryLimit = 0;

    /**
     * retryLimit is 10 when the request enables retries and 0 otherwise, so a request without
     * retries never passes.
     */
    public boolean canRetry() {
        return attemptCount < retryLimit;
    }

    public void incrementAttempt() {
        attemptCount++;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * What the last attempt of this request did; kept for the attempt that follows it.
     */
    private RequestStatistic statistic;

    public void setStatistic(RequestStatistic statistic) {
        this.statistic = statistic;
    }

    /**
     * Keeps the request and this config pointing at the same URL and re-resolves the host; needs a
     * non-null request.
     */
    public void updateUrl(URL url) {
        request.setUrl(url);
        setUrl(url);
    }


}
