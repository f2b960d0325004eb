/*
 * Clears the per-host downgrade counts when the network changes, so that hosts are tried over SPDY
 * again.
 */
package anetwork.channel.degrade.cache;

import anetwork.channel.listener.NetworkStatusListener;
import anetwork.channel.status.NetworkStatusHelper;

import mtopsdk.common.util.SdkLog;

final class NetworkStatusListenerImpl implements NetworkStatusListener {
	private static final String TAG = "ANet.DegradableNetwork";

	@Override
	public void onNetworkChanged(NetworkStatusHelper.NetType newNetType) {

		// Clears only when the type actually changes to G3 or a type ordered after it in the enum.
		// A change to a type ordered before G3 keeps the counts.
		final boolean change3G = DegradeCache.networkStatus != newNetType
				&& newNetType.ordinal() >= NetworkStatusHelper.NetType.G3.ordinal();

		if (change3G) {

			SdkLog.debug(TAG, String.format("network status change: %s -> %s, clear all degrade cache",
					DegradeCache.networkStatus.name(), newNetType.name()));
			DegradeCache.clearDegradeCache();
		}
		// The stored type is updated on every callback, including those that do not clear the
		// cache.
		DegradeCache.networkStatus = newNetType;
	}
}
