/*
 * Holds the caller-side description of one request: URL, method, headers, query parameters, body,
 * timeouts, retry count, listener and SSL callback. These are set through plain accessors and read
 * back through the Request interface. Each constructor records the current process id, and the URL
 * constructors also take a key provider and timestamp. Headers are the only list built on demand,
 * by addHeader.
 */
package anetwork.channel.request;

import anetwork.channel.NameValue;
import anetwork.channel.Request;
import anetwork.channel.RequestBody;
import anetwork.channel.RequestListener;
import anetwork.channel.persistent.KeyProvider;
import anetwork.channel.ssl.SslCallback;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;

public class RequestImpl implements Request {

	@Deprecated
	private URI uri;

	private boolean redirectEnabled;

	private List<Header> headers;

	private List<NameValue> params;

	private RequestBody body;

	private String method="GET";

	/**
	 * Starts at 3 until a caller sets another value.
	 */
	private int retryTimes =3;

	/**
	 * No member of this class assigns charset or protocolVersion, so they keep utf-8 and null.
	 */
	private String charset="utf-8";

	private ProtocolVersion protocolVersion;
	
	private RequestListener requestListener=null;
	
	private SslCallback sslCallback=null;

	/**
	 * Process id read with myPid when the object is built; every constructor sets it.
	 */
	private long processId;
	
	private URL url;

	/**
	 * Both timeouts stay 0 until set.
	 */
	private int connectTimeout;

	private int readTimeout;

	private long timestamp;

	private KeyProvider context;

	/**
	 * timestamp and context are stored as given and only read back.
	 */
	public RequestImpl(URL url, KeyProvider context, long timestamp) {
		processId = android.os.Process.myPid();
		this.url = url;
		this.context = context;
		this.timestamp = timestamp;
	}

	public RequestImpl(URL url) {
		// Passes a null key provider and a 0 timestamp.
		this(url, null, 0);
	}

	/**
	 * Leaves the URL null until setUrl.
	 */
	public RequestImpl() {
		processId = android.os.Process.myPid();
	}

	@Override
	public URI getUri() {
		return uri;
	}

	@Override
	public void setUri(URI uri) {
		this.uri = uri;
	}

	@Override
	public boolean isRedirectEnabled() {
		return redirectEnabled;
	}

	public void setRedirectEnabled(boolean enable){
		this.redirectEnabled=enable;
	}

	@Override
	public List<Header> getHeaders() {
		return headers;
	}

	@Override
	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	/**
	 * Ignores the call when key or value is null and creates the header list on the first accepted
	 * header. Duplicate names are kept side by side.
	 */
	@Override
	public void addHeader(String key, String value) {
		if (key != null && value!= null) {
			if (this.headers == null) {
				this.headers = new ArrayList<Header>();
			}
			Header header = new BasicHeader(key, value);
			headers.add(header);
		}
	}
    /**
     * Matches names case-insensitively, so content-type finds Content-Type. Returns null, never an
     * empty array, when the name is null, there are no headers or nothing matches. Null entries
     * and entries with null names are skipped.
     */
    @Override
	public Header[] getHeadersByName(String headerName) {
    	Header[] headerArr = null;
        if (headerName != null) {
            ArrayList<Header> list = new ArrayList<Header>();
            if (this.headers !=null) {
                for (int i = 0; i < this.headers.size(); i++) {
                    if (this.headers.get(i) != null && this.headers.get(i).getName() != null) {
                        if (this.headers.get(i).getName().equalsIgnoreCase(headerName)) {
                        	list.add(this.headers.get(i));
                        }
                    }
                }
                if (list.size() > 0) {
                    headerArr = new Header[list.size()];
                    list.toArray(headerArr);
                } else {
                    headerArr = null;
                }
            } else {
                headerArr = null;
            }
        }
        return headerArr;
    }
    
	@Override
	public String getMethod() {
		return method;
	}
	

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public int getRetryTimes() {
		return retryTimes;
	}

	@Override
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	@Override
	public String getCharset() {
		return charset;
	}
	
	@Override
	public ProtocolVersion getProtocolVersion() {
		return protocolVersion;
	}

	@Override
	public List<NameValue> getParams() {
		return params;
	}

	@Override
	public void setParams(List<NameValue> params) {
		this.params = params;
	}

	@Override
	public RequestBody getBody() {
		return body;
	}

	@Override
	public void setBody(RequestBody body) {
		this.body = body;
	}

	@Override
	public void setRequestListener(RequestListener listener) {
		this.requestListener=listener;
	}

	@Override
	public RequestListener getRequestListener() {
		return requestListener;
	}

	@Override
	public void setSslCallback(SslCallback callback) {
		this.sslCallback=callback;
	}

	@Override
	public SslCallback getSslCallback() {
		return this.sslCallback;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public KeyProvider getContext() {
		return context;
	}

	@Override
	public URL getUrl(){
		return url;
	}
	
	public void setUrl(URL url){
		this.url=url;
	}

	@Override
	public int getConnectTimeout() {
		return this.connectTimeout;
	}

	@Override
	public int getReadTimeout() {
		return this.readTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;

	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

}
