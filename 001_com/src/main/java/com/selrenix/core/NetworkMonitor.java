/*
 * Singleton that tracks the device's connectivity. The first register call with a non-null context
 * keeps that context, records the current network type and registers a receiver for connectivity
 * broadcasts. Later calls do nothing. getNetworkType sorts the active network into mobile, Wi-Fi,
 * other or not connected. getNetworkInfo formats the raw type and subtype.
 */
package com.selrenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

	private Context context = null;
	private BroadcastReceiver receiver = null;
	/**
	 * Stays CONNECTNOTYPE until register stores the first reading.
	 */
	NetworkType networkType = NetworkType.HTTPDNS_CONNECTNOTYPE;

	private static class SingletonHolder {
		static NetworkMonitor instance = new NetworkMonitor();
	}

	public static NetworkMonitor getInstance() {
		return SingletonHolder.instance;
	}

	private NetworkMonitor() {

	}

	public synchronized void register(Context context) {
		// Registration can happen only once, because this.context is never cleared.
		if (context == null || this.context != null) {
			return;
		}

		this.context = context;
		networkType = getNetworkType();
		receiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(receiver, filter);
	}

	/**
	 * Returns NOTCONNECT before register or with no active network. An unavailable network that is
	 * neither mobile nor Wi-Fi also gives NOTCONNECT.
	 */
	public NetworkType getNetworkType() {
		NetworkType networkType = NetworkType.HTTPDNS_NOTCONNECT;
		HttpDnsLog.info("httpdns", "context getNetWorkType :" + this.context);
		if (context != null) {
			NetworkInfo activeNetwork = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();

			if (activeNetwork != null) {
				int type = activeNetwork.getType();
				if (type == ConnectivityManager.TYPE_MOBILE) {
					networkType = NetworkType.HTTPDNS_MOBILE;
				} else if (type == ConnectivityManager.TYPE_WIFI) {
					networkType = NetworkType.HTTPDNS_WIFI;
				} else if (activeNetwork.isAvailable()) {
					networkType = NetworkType.HTTPDNS_CONNECTNOTYPE;
				}
			}
		}
		return networkType;
	}

	/**
	 * Both numbers are -1 when there is no context or active network, giving "net=-1&info=-1".
	 * Wi-Fi gives net=1.
	 */
	String getNetworkInfo() {

		ConnectivityManager connectivityManager;
		NetworkInfo activeNetworkInfo;

		int type;
		int subtype;
		type = -1;
		subtype = -1;

		if (context != null
				&& (connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)) != null
				&& (activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo()) != null) {
			type = activeNetworkInfo.getType();
			subtype = activeNetworkInfo.getSubtype();
		}

		return String.format("net=%d&info=%d", type, subtype);
	}
}
