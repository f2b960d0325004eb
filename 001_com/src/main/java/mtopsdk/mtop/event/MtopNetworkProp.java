/*
 * Serializable set of per-request network settings for an MTOP call: protocol, method, redirect
 * and retry behaviour, headers, API identity, caching and timeouts. Most fields are public and
 * written directly by callers. Of the protected fields, only method has a setter here. Protocol,
 * autoRedirect, retryTime and requestHeaders therefore keep their defaults unless a subclass or
 * same-package code assigns them.
 */
package mtopsdk.mtop.event;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.Protocol;
import mtopsdk.mtop.config.ApiConfig;

/**
 * MTOP请求网络层的配置信息，包括协议类型protocol，请求方法类型method，是否自动重定向autoRedirect，重新尝试次数retryTime等
 *
 */
public class MtopNetworkProp implements Serializable {

    /**
     * The defaults are HTTP, GET, redirects on and 3 retries. These fields are protected, so
     * subclasses and same-package code can override them.
     */
    protected Protocol protocol = Protocol.HTTP;

    protected HttpMethod method = HttpMethod.GET;

    protected boolean autoRedirect = true;

    protected int retryTime = 3;

    /** 用于存储用户设置的Api请求header k-v 字段 */
    protected Map<String, String> requestHeaders;

    /** 是否使用校正时间功能标识 */
    private boolean correctTimeStamp = false;

    /**
     * 网关域名
     */
    public String customHost;

    /**
     * 是否是SSL连接标识
     */
    public boolean secure;

    /**
     * MTOP接口API名称字段
     */
    public String apiName;

    /**
     * MTOP接口API版本字段
     */
    public String version;

    /**
     * MTOP接口Api配置信息
     */
    public ApiConfig config;

    /**
     * MTOP接口API请求ttid
     */
    public String ttid;

    /**
     * mtop使用缓存标识
     */
    public boolean useCache = false;

    /**
     * 是否使用WUA
     */
    public boolean useWua = false;

    /**
     * mtop请求额外参数信息<br>
     */
    public Map<String, String> extraParams;

    /**
     * 可排除的参数
     */
    public List<String> excludedKeys = null;

    /**
     * mtop请求的连接超时时间
     */
    public int connectTimeout = 10000;
    /**
     * mtop请求的读取超时时间
     */
    public int readTimeout = 20000;

    public MtopNetworkProp() {
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * A null argument is ignored, so this setter can never make method null; if it is never
     * called, method stays GET.
     */
    public void setMethod(HttpMethod method) {
        if (method != null) {
            this.method = method;
        }
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * requestHeaders is never initialised here, so this getter returns null until something
     * assigns the map.
     */
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public boolean isCorrectTimeStamp() {
        return correctTimeStamp;
    }

    public void setCorrectTimeStamp(boolean correctTimeStamp) {
        this.correctTimeStamp = correctTimeStamp;
    }

    /**
     * The output covers only the transport, header, timestamp, ttid, cache and WUA fields.
     * customHost, apiName, version, config, extraParams, excludedKeys and the timeouts are left
     * out.
     */
    @Override
    public String toString() {
        // 64 is only the builder's initial capacity; longer output grows it as needed.
        StringBuilder sb = new StringBuilder(64);
        sb.append("MtopNetworkProp [protocol=");
        sb.append(this.protocol);
        sb.append(", method=");
        sb.append(this.method);
        sb.append(", autoRedirect=");
        sb.append(this.autoRedirect);
        sb.append(", retryTime=");
        sb.append(this.retryTime);
        sb.append(", requestHeaders=");
        sb.append(this.requestHeaders);
        sb.append(", correctTimeStamp=");
        sb.append(this.correctTimeStamp);
        sb.append(", ttid=");
        sb.append(this.ttid);
        sb.append(", useCache=");
        sb.append(this.useCache);
        sb.append(", useWua=");
        sb.append(this.useWua);
        sb.append("]");
        return sb.toString();
    }
}
