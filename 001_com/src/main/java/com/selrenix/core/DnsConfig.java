package com.selrenix.core;

import com.alibaba.work.android.define.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP DNS settings and state: the server addresses (on the app's server setting, ServerConfig),
 * timeouts, whether the service is on, the test domain and the auth header of a request.
 */
public class DnsConfig {

	private static final DnsConfig instance = new DnsConfig();

	private static volatile boolean debug = false;
	private static volatile boolean testMode = false;

	private volatile boolean serviceEnabled = true;
	private volatile int serverIndex = 0;
	private volatile boolean timeoutRefreshing = false;
	private volatile boolean testDomainEnabled = false;
	private volatile String testDomain = "httpdns.test.example";
	private volatile List<String> testDomainIps = new ArrayList<String>();
	private volatile String appKey = ServerConfig.appKey;
	private int connectTimeout = 5000;
	private int readTimeout = 5000;

	private DnsConfig() {
	}

	public static DnsConfig getInstance() {
		return instance;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setTestMode(boolean enabled) {
		testMode = enabled;
	}

	/**
	 * The servers in the order they are tried; the last one is the backup.
	 */
	List<String> getServerUrls() {
		List<String> urls = new ArrayList<String>();
		urls.add(ServerConfig.host + "/httpdns/d");
		urls.add(ServerConfig.host + "/httpdns/d2");
		urls.add(getBackupServerUrl());
		return urls;
	}

	public String getBackupServerUrl() {
		return ServerConfig.host + "/httpdns/backup";
	}

	/**
	 * The address for pass j: the backup once backup is asked for, else the servers in turn from
	 * the last good one.
	 */
	public String getServerUrl(boolean backup, int j) {
		if (backup) {
			return getBackupServerUrl();
		}
		List<String> urls = getServerUrls();
		return urls.get((serverIndex + j) % urls.size());
	}

	/**
	 * The server at index failed: later passes start after it; 0 goes back to the first.
	 */
	public void setServerIndex(int index) {
		serverIndex = index <= 0 ? 0 : index + 1;
	}

	public int getServerIndex() {
		return serverIndex;
	}

	public boolean isServiceEnabled() {
		return serviceEnabled;
	}

	public void setServiceEnabled(boolean serviceEnabled) {
		this.serviceEnabled = serviceEnabled;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public boolean isTimeoutRefreshing() {
		return timeoutRefreshing;
	}

	public void setTimeoutRefreshing(boolean timeoutRefreshing) {
		this.timeoutRefreshing = timeoutRefreshing;
	}

	public boolean isTestDomainEnabled() {
		return testDomainEnabled;
	}

	public void setTestDomainEnabled(boolean testDomainEnabled) {
		this.testDomainEnabled = testDomainEnabled;
	}

	public String getTestDomain() {
		return testDomain;
	}

	/**
	 * The test domain's addresses; ttl is kept for later use (-1: none given).
	 */
	public void setTestDomainIps(int ttl, List<String> ips) {
		testDomainIps = ips == null ? new ArrayList<String>() : ips;
	}

	public List<String> getTestDomainIps() {
		return testDomainIps;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * "ver=..&ak=..&t=..&net=..&info=..[&mc=digest]": version 2.0 with the digest of the host
	 * list, 1.0 without. Null without an appKey.
	 */
	public String buildAuthHeader(String hosts, String digest) {
		if (appKey == null || appKey.length() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("ver=").append(digest == null ? "1.0" : "2.0");
		sb.append("&ak=").append(appKey);
		sb.append("&t=").append(System.currentTimeMillis() / 1000);
		sb.append("&").append(NetworkMonitor.getInstance().getNetworkInfo());
		if (digest != null) {
			sb.append("&mc=").append(digest);
		}
		return sb.toString();
	}
}
