/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * One request of a stream: where it goes, how, and with which headers. The stand-in sends it as
 * an HTTP/1.1 request to the same URL.
 */
package org.android.spdy;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpdyRequest {
    private final URL url;
    private final String host;
    private final int port;
    private final String method;
    private final RequestPriority priority;
    private final int readTimeout;
    private final int connectTimeout;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * host and port are the address to connect to; with a port of 0 or below the URL's own
     * (or its scheme's default) is used. useProxy and version are kept for the real library's
     * sake and not used here.
     */
    public SpdyRequest(URL url, String host, int port, String method, RequestPriority priority,
            boolean useProxy, int readTimeout, int connectTimeout, int version) {
        this.url = url;
        this.host = host != null ? host : url.getHost();
        this.port = port > 0 ? port : (url.getPort() > 0 ? url.getPort() : url.getDefaultPort());
        this.method = method != null ? method : "GET";
        this.priority = priority;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public void addHeaders(Map<String, String> more) {
        if (more != null) {
            headers.putAll(more);
        }
    }

    public URL getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getMethod() {
        return method;
    }

    public RequestPriority getPriority() {
        return priority;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Sessions are shared per scheme, host and port.
     */
    String getAuthority() {
        return url.getProtocol() + "://" + host + ":" + port;
    }
}
