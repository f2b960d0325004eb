/*
 * SPDY-side listener whose redirect callback hands the request, the caller's listener and the
 * shared FutureResult to DegradableNetwork.onDegrade, which starts the HTTP retry.
 */
package anetwork.channel.degrade;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;

import mtopsdk.common.util.SdkLog;

class DegradeListener extends DegradableListener {
	private static final String TAG = "ANet.DegradableNetwork";

	final ParcelableRequest request;
	final DegradableNetwork network;
	final FutureResult futureResult;

	DegradeListener(DegradableNetwork network, ParcelableNetworkListener listener, ParcelableRequest request, FutureResult futureResult) {
		super(listener);
		this.network = network;
		this.request = request;
		this.futureResult = futureResult;
	}

	@Override
	public boolean onRedirect(final int errorCode, String oldHost, String newHost, int port) {
		SdkLog.info(TAG, "onDegrade errorCode=" + errorCode);
		// Passes the wrapped caller listener rather than this object, so the HTTP retry reports to
		// the caller directly.
		return network.onDegrade(errorCode, oldHost, newHost, port, request, delegate, futureResult);
	}
}
