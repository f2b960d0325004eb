/*
 * Describes one network call as getters and setters; the URL, redirect rule, charset, protocol
 * version, timestamp, key provider and both timeouts are read-only here. Headers use Apache
 * HttpClient's Header, and getHeadersByName returns those sharing one name.
 */
package anetwork.channel;

import anetwork.channel.persistent.KeyProvider;
import anetwork.channel.ssl.SslCallback;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;

/**
 * 网络请求. RequestImpl is the mutable implementation callers build.
 */
public interface Request {

	/**
	 * The URI accessors are deprecated; getUrl returns the target as a URL.
	 */
	@Deprecated
	URI getUri();

	@Deprecated
	void setUri(URI uri);

	URL getUrl();

	boolean isRedirectEnabled();

	List<Header> getHeaders();

	void setHeaders(List<Header> headers);

	void addHeader(String key, String value);

	Header[] getHeadersByName(String name);

	String getMethod();

	void setMethod(String method);

	int getRetryTimes();

	void setRetryTimes(int retryTimes);

	String getCharset();

	ProtocolVersion getProtocolVersion();

	List<NameValue> getParams();

	void setParams(List<NameValue> params);

	RequestBody getBody();

	void setBody(RequestBody body);

	void setRequestListener(RequestListener listener);

	RequestListener getRequestListener();

	void setSslCallback(SslCallback callback);

	SslCallback getSslCallback();

	long getTimestamp();

	KeyProvider getContext();

	int getConnectTimeout();

	int getReadTimeout();
}
