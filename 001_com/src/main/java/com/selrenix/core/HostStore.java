package com.selrenix.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hosts HTTP DNS resolves and the addresses answered for each. A host added but not answered
 * yet has no records. While locked, answers are not taken in.
 */
public class HostStore {

	private static final HostStore instance = new HostStore();

	private final Map<String, ArrayList<IpRecord>> hosts = new LinkedHashMap<String, ArrayList<IpRecord>>();

	private volatile boolean locked = false;

	private HostStore() {
	}

	public static HostStore getInstance() {
		return instance;
	}

	/**
	 * @return true when the host is new
	 */
	public synchronized boolean addHost(String host) {
		if (host == null || hosts.containsKey(host)) {
			return false;
		}
		hosts.put(host, null);
		return true;
	}

	/**
	 * The hosts to ask for: those not answered yet.
	 */
	public synchronized ArrayList<String> getHosts() {
		ArrayList<String> list = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<IpRecord>> entry : hosts.entrySet()) {
			if (entry.getValue() == null || entry.getValue().isEmpty()) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	/**
	 * The answered hosts whose addresses are all stale.
	 */
	public synchronized ArrayList<String> getExpiredHosts() {
		long now = System.currentTimeMillis();
		ArrayList<String> list = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<IpRecord>> entry : hosts.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty() && validRecord(entry.getValue(), now) == null) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	public synchronized int getHostCount() {
		return hosts.size();
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public synchronized void removeHost(String host) {
		if (host != null) {
			hosts.remove(host);
		}
	}

	/**
	 * Replaces the host's addresses. source tells where they came from (0 the server, 1 set by
	 * the app).
	 */
	public synchronized void saveHost(String host, ArrayList<IpRecord> records, int source) {
		if (host == null) {
			return;
		}
		hosts.put(host, records == null ? null : new ArrayList<IpRecord>(records));
		HttpDnsLog.debug("httpdns", "saveHost " + host + " from " + source + ": " + records);
	}

	public synchronized ArrayList<IpRecord> getRecords(String host) {
		ArrayList<IpRecord> records = host == null ? null : hosts.get(host);
		return records == null ? null : new ArrayList<IpRecord>(records);
	}

	/**
	 * The host's first address that is not stale, or null.
	 */
	public synchronized IpRecord getValidRecord(String host) {
		ArrayList<IpRecord> records = host == null ? null : hosts.get(host);
		return records == null ? null : validRecord(records, System.currentTimeMillis());
	}

	private static IpRecord validRecord(ArrayList<IpRecord> records, long now) {
		for (IpRecord record : records) {
			if (!record.isExpired(now)) {
				return record;
			}
		}
		return null;
	}
}
