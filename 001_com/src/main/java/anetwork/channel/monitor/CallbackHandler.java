package anetwork.channel.monitor;

import android.os.Handler;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.dns.HttpDnsManager.HttpDnsInfo;
import anetwork.channel.request.RequestConfig;
import mtopsdk.common.util.SdkLog;

/**
 * Hands what a stream reports to the request's ParcelableNetworkListener, on the given Handler
 * when there is one, else on the calling thread. Listener flag 8 allows falling back to another
 * network: the listener's isCancelled() resends the request there and says whether it did.
 */
public class CallbackHandler {
	private static final String TAG = "ANet.CallbackHandler";
	private static final byte FLAG_DEGRADE = 0x08;

	private final ParcelableObject extra;
	private final Handler handler;
	private final ParcelableNetworkListener listener;
	private final RequestConfig request;

	public CallbackHandler(ParcelableObject extra, Handler handler, ParcelableNetworkListener listener, RequestConfig request) {
		this.extra = extra;
		this.handler = handler;
		this.listener = listener;
		this.request = request;
	}

	private void post(Runnable r) {
		if (handler != null) {
			handler.post(r);
		} else {
			r.run();
		}
	}

	public void onHeaders(final int statusCode, final Map<String, List<String>> headers) {
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onResponseReceived(statusCode, new ParcelableHeader(statusCode, headers), extra);
				} catch (RemoteException e) {
					SdkLog.warn(TAG, "[onHeaders] listener failed", e);
				}
			}
		});
	}

	public void onData(final int index, final int length, final int total, final byte[] data) {
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onProgress(new DefaultProgressEvent(index, length, total, data), extra);
				} catch (RemoteException e) {
					SdkLog.warn(TAG, "[onData] listener failed", e);
				}
			}
		});
	}

	public void onFinished(DefaultFinishEvent finishEvent) {
		dispatchFinish(finishEvent);
	}

	public void dispatchFinish(final DefaultFinishEvent finishEvent) {
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onFinished(finishEvent, extra);
				} catch (RemoteException e) {
					SdkLog.warn(TAG, "[dispatchFinish] listener failed", e);
				}
			}
		});
	}

	/**
	 * Asks the listener to resend the request on the fallback network after errorCode; true when
	 * it did, so this request ends here without a finish event of its own.
	 */
	public boolean tryDegrade(int errorCode, String host, String resolvedHost, HttpDnsInfo dnsInfo) {
		boolean degraded = false;
		if (listener != null) {
			try {
				if ((listener.getFlag() & FLAG_DEGRADE) != 0) {
					degraded = listener.isCancelled();
				}
			} catch (RemoteException e) {
				SdkLog.warn(TAG, "[tryDegrade] listener failed", e);
			}
		}
		SdkLog.info(TAG, "[tryDegrade] errorCode=" + errorCode + " host=" + host + " ip=" + resolvedHost + " degraded=" + degraded);
		return degraded;
	}

	/**
	 * A redirect this stream can't follow (other protocol, or a blacklisted host): the request,
	 * already pointing at the new location, is resent on the fallback network. When that is not
	 * possible the request ends with -9.
	 */
	public void redirect() {
		String host = request != null ? request.getHost() : null;
		if (!tryDegrade(-9, host, request != null ? request.getResolvedHost() : null, null)) {
			dispatchFinish(new DefaultFinishEvent(-9));
		}
	}
}
