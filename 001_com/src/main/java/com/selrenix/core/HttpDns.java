package com.selrenix.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP DNS: the app names its hosts, they are resolved by the HTTP DNS server off the caller's
 * thread, and getOrigin answers from the store. A host with no fresh answer gives null (the caller
 * uses the system DNS) and starts a new round.
 */
public class HttpDns {

	private static final HttpDns instance = new HttpDns();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "httpdns");
			t.setDaemon(true);
			return t;
		}
	});

	private HttpDns() {
	}

	public static HttpDns getInstance() {
		return instance;
	}

	public void init(Context context) {
		NetworkMonitor.getInstance().register(context);
	}

	/**
	 * Adds the valid domains and resolves the new ones.
	 */
	public void setHosts(List<String> hostList) {
		if (hostList == null) {
			return;
		}
		boolean added = false;
		for (String host : hostList) {
			if (DnsRequester.isValidDomain(host) && HostStore.getInstance().addHost(host)) {
				added = true;
			}
		}
		if (added) {
			resolveAsync(DnsRequestType.HTTPDNSREQUEST_NEWADD);
		}
	}

	/**
	 * Pins host to ip (port 80, no expiry) until the server answers for it again.
	 */
	public void setHostIp(String host, String ip) {
		if (host == null || !DnsRequester.isIpv4Address(ip)) {
			return;
		}
		ArrayList<IpRecord> records = new ArrayList<IpRecord>();
		records.add(new IpRecord(ip, 80, 443));
		HostStore.getInstance().saveHost(host, records, 1);
	}

	public HttpDnsOrigin getOrigin(String host) {
		if (host == null || !DnsConfig.getInstance().isServiceEnabled()) {
			return null;
		}
		HostStore store = HostStore.getInstance();
		IpRecord record = store.getValidRecord(host);
		if (record != null) {
			return new HttpDnsOrigin(record);
		}
		if (DnsRequester.isValidDomain(host) && store.addHost(host)) {
			resolveAsync(DnsRequestType.HTTPDNSREQUEST_NEWADD);
		} else if (store.getRecords(host) != null && !DnsConfig.getInstance().isTimeoutRefreshing()) {
			DnsConfig.getInstance().setTimeoutRefreshing(true);
			resolveAsync(DnsRequestType.HTTPDNSREQUEST_TIMEOUT);
		}
		return null;
	}

	void resolveAsync(final DnsRequestType type) {
		try {
			executor.submit(new Runnable() {
				@Override
				public void run() {
					DnsRequester.resolveDomains(type);
				}
			});
		} catch (Exception e) {
			HttpDnsLog.info("httpdns", "submit resolve task error " + e);
		}
	}
}
