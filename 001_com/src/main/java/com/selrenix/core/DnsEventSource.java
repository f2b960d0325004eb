/*
 * Holds a snapshot of the network taken when current() is called; the values stay fixed afterwards
 * and do not follow later network changes.
 */
package com.selrenix.core;

/**
 * The source named in a DnsEvent: the network the request went out on.
 */
public class DnsEventSource {

	private final NetworkType networkType;
	private final String networkInfo;

	private DnsEventSource(NetworkType networkType, String networkInfo) {
		this.networkType = networkType;
		this.networkInfo = networkInfo;
	}

	/**
	 * Takes the type last stored in the monitor's networkType field, which NetworkChangeReceiver
	 * updates, rather than a fresh query.
	 */
	public static DnsEventSource current() {
		NetworkMonitor monitor = NetworkMonitor.getInstance();
		return new DnsEventSource(monitor.networkType, monitor.getNetworkInfo());
	}

	public NetworkType getNetworkType() {
		return networkType;
	}

	public String getNetworkInfo() {
		return networkInfo;
	}

	@Override
	public String toString() {
		return "DnsEventSource[" + networkType + ", " + networkInfo + "]";
	}
}
