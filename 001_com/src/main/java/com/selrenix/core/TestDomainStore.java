package com.selrenix.core;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses answered for the test mode's data collection domain, kept apart from HostStore.
 */
public class TestDomainStore {

	private static final ConcurrentHashMap<String, ArrayList<IpRecord>> records = new ConcurrentHashMap<String, ArrayList<IpRecord>>();

	public static void put(String host, ArrayList<IpRecord> ips) {
		if (host != null && ips != null) {
			records.put(host, ips);
		}
	}

	public static ArrayList<IpRecord> get(String host) {
		return host == null ? null : records.get(host);
	}
}
