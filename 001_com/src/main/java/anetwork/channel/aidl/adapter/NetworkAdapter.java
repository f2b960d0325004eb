/*
 * Wraps a RemoteNetwork looked up once in the constructor, so that callers of the Network
 * interface never see binder errors: each failure is logged and becomes a NetworkResponse or
 * finish event with code -1. syncSend converts the Request with toParcelableRequest and calls
 * remoteNetwork.execute. asyncSend also wraps the listener in a ParcelableNetworkListenerWrapper
 * and the returned ParcelableFuture in a ParcelableFutureAdapter. The remote side pulls a request
 * body from BodyHandler through isReady and handleBody.
 */
package anetwork.channel.aidl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Network;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.RequestBody;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.NetworkService;
import anetwork.channel.aidl.RemoteNetwork;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Future;

import mtopsdk.common.util.SdkLog;

/**
 * Network on top of a RemoteNetwork of the given type (0 HTTP, 1 SPDY, 2 degradable): turns a
 * Request into a ParcelableRequest and the callbacks back into NetworkListener calls.
 */
public class NetworkAdapter implements Network {
	private static final String TAG = "ANet.NetworkAdapter";

	/**
	 * Null when the lookup in the constructor failed; syncSend and asyncSend then skip the remote
	 * call and answer with -1.
	 */
	private RemoteNetwork remoteNetwork;

	public NetworkAdapter(Context context, int type) {
		try {
			// A RemoteException here leaves remoteNetwork null instead of failing construction.
			remoteNetwork = NetworkService.getLocalGetter(context).getNetwork(type);
		} catch (RemoteException e) {
			SdkLog.error(TAG, "[NetworkAdapter] getNetwork failed, type=" + type, e);
		}
	}

	@Override
	public NetworkResponse execute(Request request, Object context) {
		// No separate path: execute behaves exactly like syncSend.
		return syncSend(request, context);
	}

	@Override
	public NetworkResponse syncSend(Request request, Object context) {
		NetworkResponse response = null;
		// Catches Throwable, not just RemoteException, so errors raised while building the
		// ParcelableRequest also end as the -1 response.
		try {
			if (remoteNetwork != null) {
				response = remoteNetwork.execute(toParcelableRequest(request));
			}
		} catch (Throwable e) {
			SdkLog.error(TAG, "[syncSend] failed", e);
		}
		// Callers always get an answer; -1 means none came.
		return response != null ? response : new NetworkResponse(-1);
	}

	@Override
	public Future<NetworkResponse> asyncSend(Request request, Object context, Handler handler, NetworkListener listener) {
		ParcelableFuture future = null;
		// Built before the send so the failure path below can use it even when the remote call
		// never happens.
		ParcelableNetworkListenerWrapper wrapper = new ParcelableNetworkListenerWrapper(listener, handler, context);
		try {
			if (remoteNetwork != null) {
				future = remoteNetwork.sendAsync(toParcelableRequest(request), wrapper);
			}
		} catch (Throwable e) {
			SdkLog.error(TAG, "[asyncSend] failed", e);
		}
		// Nothing was sent: the listener still hears that the request ended, with -1 as syncSend gives.
		if (future == null) {
			wrapper.onFinished(new DefaultFinishEvent(-1), null);
		}
		// With a null future the adapter reports done at once and get returns -1, matching the
		// finish event sent above.
		return new ParcelableFutureAdapter(future);
	}

	/**
	 * Copies the request; a body is read once into memory and handed out in chunks.
	 */
	static ParcelableRequest toParcelableRequest(Request request) {
		ParcelableRequest parcelableRequest = new ParcelableRequest();
		// A null request yields an empty ParcelableRequest rather than null, so the remote side
		// still gets a request.
		if (request == null) {
			return parcelableRequest;
		}
		parcelableRequest.setUrl(request.getUrl());
		parcelableRequest.setMethod(request.getMethod());
		// Charset is copied only when set; otherwise the ParcelableRequest keeps its own value.
		if (request.getCharset() != null) {
			parcelableRequest.setCharset(request.getCharset());
		}
		parcelableRequest.setRedirectEnabled(request.isRedirectEnabled());
		parcelableRequest.setHeaders(request.getHeaders());
		parcelableRequest.setParams(request.getParams());
		parcelableRequest.setRetryTimes(request.getRetryTimes());
		parcelableRequest.setConnectTimeout(request.getConnectTimeout());
		parcelableRequest.setReadTimeout(request.getReadTimeout());
		RequestBody body = request.getBody();
		if (body != null) {
			parcelableRequest.setBodyHandler(new BodyHandler(body));
		}
		if (request.getSslCallback() != null) {
			parcelableRequest.setParcelableSslCallback(new ParcelableSslCallbackWrapper(request.getSslCallback()));
		}
		return parcelableRequest;
	}

	/**
	 * Hands the bytes of a RequestBody out chunk by chunk.
	 */
	static class BodyHandler extends ParcelableBodyHandler.ParcelableBodyHandlerStub {
		private final RequestBody body;
		/**
		 * Null until the first load; then the whole body.
		 */
		private byte[] data;
		/**
		 * Bytes already handed out; stays between 0 and data.length.
		 */
		private int offset;

		BodyHandler(RequestBody body) {
			this.body = body;
		}

		/**
		 * Reads the whole body on the first call only; later calls reuse data. A write failure is
		 * rethrown as RemoteException carrying the exception text, the only exception type these
		 * binder methods declare.
		 */
		private void load() throws RemoteException {
			if (data == null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					body.writeTo(bos);
				} catch (Exception e) {
					throw new RemoteException(e.toString());
				}
				data = bos.toByteArray();
			}
		}

		@Override
		public int handleBody(byte[] bytes) throws RemoteException {
			load();
			// Example: a 20000-byte body and an 8192-byte buffer give 8192, 8192 and 3616, then 0
			// once offset reaches the end.
			int len = Math.min(bytes.length, data.length - offset);
			System.arraycopy(data, offset, bytes, 0, len);
			offset += len;
			return len;
		}

		@Override
		public boolean isReady() throws RemoteException {
			load();
			// True once every byte has gone out; for an empty body this is true at once, so a
			// reader that checks isReady first never calls handleBody.
			return offset >= data.length;
		}
	}
}
