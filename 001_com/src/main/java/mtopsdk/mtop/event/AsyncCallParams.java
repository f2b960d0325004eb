/*
 * Network callback for one asynchronous call. onResponseCode records the status and headers,
 * onDataReceived appends each chunk to a buffer, and onFinished stops the network timer, rebuilds
 * a NetworkResponse from those parts, converts it through ResultBuilder and passes the result to
 * the finish listener. The public listener, stats and cache fields are filled in by the caller
 * before the request runs, and any left null is skipped. The body buffer is never reset, so each
 * instance serves a single call.
 */
package mtopsdk.mtop.event;

import anetwork.channel.NetworkCallback;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.cache.CacheParams;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.config2.NetworkStats;

/**
 * 异步调用的网络回调: gathers the status, headers and body the network reports and hands the
 * mtop listeners a header event, data events and, at the end, the built MtopResponse.
 */
public class AsyncCallParams implements NetworkCallback.ResponseCodeListener, NetworkCallback.ProgressListener,
		NetworkCallback.FinishListener {

	public Listeners.FinishListener finishListener;
	public Listeners.DataListener dataListener;
	public Listeners.HeaderListener headerListener;
	public NetworkStats networkStats;
	public CacheParams cacheParams;

	private final MtopContext mtopContext;
	private int statusCode;
	private Map<String, List<String>> headers;
	/**
	 * Holds the whole reply body as it arrives.
	 */
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public AsyncCallParams(MtopContext mtopContext) {
		this.mtopContext = mtopContext;
	}

	@Override
	public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
		this.statusCode = code;
		this.headers = headers;
		if (headerListener != null) {
			headerListener.onHeader(new HeaderEvent(code, headers), mtopContext.getRequestParams());
		}
		return true;
	}

	@Override
	public void onDataReceived(NetworkEvent.ProgressEvent event, Object context) {
		byte[] data = event.getBytedata();
		if (data != null) {
			// The chunk is kept before the data listener sees it, so the final response has every
			// byte even if the listener fails to keep them.
			body.write(data, 0, data.length);
		}
		if (dataListener != null) {
			dataListener.onDataReceived(new MtopDataEvent(event.getSize(), event.getTotal(), data),
					mtopContext.getRequestParams());
		}
	}

	@Override
	public void onFinished(NetworkEvent.FinishEvent event, Object context) {
		if (networkStats != null) {
			networkStats.endNetwork();
		}
		// A negative code in the finish event means there was no answer, and it wins over the
		// recorded status. Examples: finish -1 gives -1 and then ANDROID_SYS_NETWORK_ERROR; finish
		// 200 with a recorded 304 gives 304. If onResponseCode never ran, the status is 0.
		NetworkResponse networkResponse = new NetworkResponse(event.getHttpCode() < 0 ? event.getHttpCode() : statusCode);
		networkResponse.setHeaders(headers);
		networkResponse.setBody(body.toByteArray());
		// ResultBuilder also stores the response on the context and locks the api when the reply
		// code is FAIL_SYS_FLOWLIMIT.
		MtopResponse response = ResultBuilder.build(networkResponse, context, mtopContext);
		if (finishListener != null) {
			finishListener.onFinished(new MtopFinishEvent(response), mtopContext.getRequestParams());
		}
	}
}
