/*
 * Listener for a non-permanent HTTP retry that counts each successful response toward the host's
 * downgrade record. Responses are still forwarded to the caller.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.degrade.cache.DegradeCache;

import mtopsdk.common.util.SdkLog;

class HttpFallbackListener extends ForwardingListener {
	private static final String TAG = "ANet.DegradableNetwork";

	final DegradableNetwork network;
	final String host;

	HttpFallbackListener(DegradableNetwork network, ParcelableNetworkListener listener, String host) {
		super(listener);
		this.network = network;
		this.host = host;
	}

	@Override
	public boolean onResponseReceived(int resultCode, ParcelableHeader header, ParcelableObject response) throws RemoteException {
		// A non-negative result code counts as success. After five successes the host passes the
		// threshold, and later requests to it skip SPDY.
		if (resultCode >= 0) {
			SdkLog.info(TAG, "HTTP重试成功，降级");
			DegradeCache.saveDegrade(host);
		}
		return super.onResponseReceived(resultCode, header, response);

	}

}
