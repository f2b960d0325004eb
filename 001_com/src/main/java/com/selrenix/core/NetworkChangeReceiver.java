package com.selrenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears connectivity changes for NetworkMonitor. When the network type changes to a connected
 * one, the hosts are resolved again on the new network.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

	private final NetworkMonitor monitor;

	NetworkChangeReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkType newType = monitor.getNetworkType();
		NetworkType oldType = monitor.networkType;
		monitor.networkType = newType;
		HttpDnsLog.info("httpdns", "network changed " + oldType + " -> " + newType);
		if (newType != oldType && newType != NetworkType.HTTPDNS_NOTCONNECT) {
			HttpDns.getInstance().resolveAsync(DnsRequestType.HTTPDNSREQUEST_NETWORKCHANGE);
		}
	}
}
