/*
 * Holds everything a network stack needs for one request (URL, method, charset, headers, params,
 * timeouts, retry state) and flattens it for a binder call. writeToParcel and CREATOR walk the
 * fields in one fixed order. The three callback objects (body handler, SSL callback, persistent
 * retry handler) travel as binder references, so the receiving side gets interfaces whose calls go
 * back into the sending process. Headers come back as BasicHeader and params as RequestParam,
 * whatever types were sent.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.NameValue;
import anetwork.channel.aidl.ssl.ParcelableSslCallback;
import anetwork.channel.request.RequestParam;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Parcelable form of a Request, as the remote networks take it. The body travels as a
 * ParcelableBodyHandler that the network pulls chunks from; the counters (attempts, retries,
 * retry host) are written back by the network between attempts.
 */
public class ParcelableRequest implements Parcelable {

	private URL url;
	/**
	 * These defaults hold only for a request built here; a request read from a parcel takes
	 * whatever string was written, null included.
	 */
	private String method = "GET";
	private String charset = "utf-8";
	private boolean redirectEnabled;
	private List<Header> headers;
	private List<NameValue> params;
	private ParcelableBodyHandler bodyHandler;
	private ParcelableSslCallback sslCallback;
	private int retryTimes;
	private int retryCount;
	private int attemptCount;
	private boolean retryEnabled;
	private boolean httpDnsDisabled;
	private boolean degraded;
	private String retryHost;
	private String unit;
	private int connectTimeout;
	private int readTimeout;
	/**
	 * This class assigns it only in createFromParcel, so a request made with the constructor
	 * reports 0.
	 */
	private long requestTime;
	private ParcelablePersistentRetryHandler persistentRetryHandler;

	public ParcelableRequest() {
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public boolean isRedirectEnabled() {
		return redirectEnabled;
	}

	public void setRedirectEnabled(boolean redirectEnabled) {
		this.redirectEnabled = redirectEnabled;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	public List<NameValue> getParams() {
		return params;
	}

	public void setParams(List<NameValue> params) {
		this.params = params;
	}

	public ParcelableBodyHandler getBodyHandler() {
		return bodyHandler;
	}

	public void setBodyHandler(ParcelableBodyHandler bodyHandler) {
		this.bodyHandler = bodyHandler;
	}

	public ParcelableSslCallback getParcelableSslCallback() {
		return sslCallback;
	}

	public void setParcelableSslCallback(ParcelableSslCallback sslCallback) {
		this.sslCallback = sslCallback;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getAttemptCount() {
		return attemptCount;
	}

	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	}

	public boolean isRetryEnabled() {
		return retryEnabled;
	}

	public void setRetryEnabled(boolean retryEnabled) {
		this.retryEnabled = retryEnabled;
	}

	public boolean isHttpDnsDisabled() {
		return httpDnsDisabled;
	}

	public void setHttpDnsDisabled(boolean httpDnsDisabled) {
		this.httpDnsDisabled = httpDnsDisabled;
	}

	public boolean isDegraded() {
		return degraded;
	}

	public void setDegraded(boolean degraded) {
		this.degraded = degraded;
	}

	public String getRetryHost() {
		return retryHost;
	}

	public void setRetryHost(String retryHost) {
		this.retryHost = retryHost;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public ParcelablePersistentRetryHandler getPersistentRetryHandler() {
		return persistentRetryHandler;
	}

	public void setPersistentRetryHandler(ParcelablePersistentRetryHandler handler) {
		this.persistentRetryHandler = handler;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The URL travels as text and is parsed again on the reading side.
		dest.writeString(url == null ? null : url.toString());
		dest.writeString(method);
		dest.writeString(charset);
		// Booleans travel as ints, 1 for true; the reader treats any nonzero value as true.
		dest.writeInt(redirectEnabled ? 1 : 0);
		// Headers and params travel as name/value string pairs after a count.
		dest.writeInt(headers == null ? -1 : headers.size());
		if (headers != null) {
			for (Header header : headers) {
				dest.writeString(header.getName());
				dest.writeString(header.getValue());
			}
		}
		dest.writeInt(params == null ? -1 : params.size());
		if (params != null) {
			for (NameValue param : params) {
				dest.writeString(param.getName());
				dest.writeString(param.getValue());
			}
		}
		// These are binder references rather than values: null writes a null binder, and the
		// reader's asInterface turns that back into null.
		dest.writeStrongBinder(bodyHandler == null ? null : bodyHandler.asBinder());
		dest.writeStrongBinder(sslCallback == null ? null : sslCallback.asBinder());
		dest.writeInt(retryTimes);
		dest.writeInt(retryCount);
		// Parceling copies the counters, so when the call crosses a process the network's updates
		// land on its own copy, not on this object.
		dest.writeInt(attemptCount);
		dest.writeInt(retryEnabled ? 1 : 0);
		dest.writeInt(httpDnsDisabled ? 1 : 0);
		dest.writeInt(degraded ? 1 : 0);
		dest.writeString(retryHost);
		dest.writeString(unit);
		dest.writeInt(connectTimeout);
		dest.writeInt(readTimeout);
		// The long must be read with readLong at the same position, or the following binder read
		// lands on the wrong bytes.
		dest.writeLong(requestTime);
		dest.writeStrongBinder(persistentRetryHandler == null ? null : persistentRetryHandler.asBinder());
	}

	public static final Parcelable.Creator<ParcelableRequest> CREATOR = new Parcelable.Creator<ParcelableRequest>() {

		@Override
		public ParcelableRequest createFromParcel(Parcel source) {
			// Fields must be read in exactly the order writeToParcel wrote them, because the
			// parcel carries no field names.
			ParcelableRequest request = new ParcelableRequest();
			String url = source.readString();
			// A string that is not a valid URL is not an error here; the request simply comes back
			// with a null url.
			try {
				request.url = url == null ? null : new URL(url);
			} catch (MalformedURLException e) {
				request.url = null;
			}
			request.method = source.readString();
			request.charset = source.readString();
			request.redirectEnabled = source.readInt() != 0;
			int count = source.readInt();
			// A count of -1 leaves headers null, and 0 gives an empty list.
			if (count >= 0) {
				request.headers = new ArrayList<Header>();
				for (int i = 0; i < count; i++) {
					// Java evaluates arguments left to right, so the first readString is the name
					// and the second the value, matching the write order.
					request.headers.add(new BasicHeader(source.readString(), source.readString()));
				}
			}
			count = source.readInt();
			if (count >= 0) {
				request.params = new ArrayList<NameValue>();
				for (int i = 0; i < count; i++) {
					request.params.add(new RequestParam(source.readString(), source.readString()));
				}
			}
			// Each binder is turned back into its interface by that interface's own asInterface.
			request.bodyHandler = ParcelableBodyHandler.ParcelableBodyHandlerStub.asInterface(source.readStrongBinder());
			request.sslCallback = ParcelableSslCallback.Stub.asInterface(source.readStrongBinder());
			request.retryTimes = source.readInt();
			request.retryCount = source.readInt();
			request.attemptCount = source.readInt();
			request.retryEnabled = source.readInt() != 0;
			request.httpDnsDisabled = source.readInt() != 0;
			request.degraded = source.readInt() != 0;
			request.retryHost = source.readString();
			request.unit = source.readString();
			request.connectTimeout = source.readInt();
			request.readTimeout = source.readInt();
			request.requestTime = source.readLong();
			// Read last because it was written last; a new field has to go at the same position in
			// both writeToParcel and here.
			request.persistentRetryHandler = ParcelablePersistentRetryHandler.Stub.asInterface(source.readStrongBinder());
			return request;
		}

		@Override
		public ParcelableRequest[] newArray(int size) {
			return new ParcelableRequest[size];
		}
	};

	@Override
	public String toString() {
		return "ParcelableRequest [url=" + url + ", method=" + method + ", retryTimes=" + retryTimes + ", retryCount="
				+ retryCount + ", degraded=" + degraded + "]";
	}
}
