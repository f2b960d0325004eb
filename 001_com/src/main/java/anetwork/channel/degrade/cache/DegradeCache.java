/*
 * Static, process-wide record of hosts that should bypass SPDY. It keeps a success count per host
 * and a global switch that forces HTTP for every request. DegradableNetwork reads it through
 * shouldDegrade and writes it through saveDegrade and setDegradeAll. The NetworkStatusListenerImpl
 * registered by init clears the per-host counts on some network changes.
 */
package anetwork.channel.degrade.cache;

import anetwork.channel.dns.HttpDnsManager;
import anetwork.channel.listener.StatusDispatcher;
import anetwork.channel.status.NetworkStatusHelper;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.SdkLog;

public class DegradeCache {
	private static final String TAG = "ANet.DegradableNetwork";
	private static boolean degradeAll = false;
	/**
	 * A host's record only counts once its count reaches this value.
	 */
	private static int degradeThreshold = 5;
	private static HashMap<String, DegradeRecord> degradeCounts = new HashMap<String, DegradeRecord>();
	/**
	 * Last network type seen. It starts as the type at class load and is updated by
	 * NetworkStatusListenerImpl.
	 */
	static NetworkStatusHelper.NetType networkStatus = NetworkStatusHelper.getNetworkType();

	public static void init() {
		StatusDispatcher.addListener(new NetworkStatusListenerImpl());
	}

	public static boolean shouldDegrade(URL url, boolean isSSLRequest) {
		// SSL requests check SPDY SSL support and plain requests check plain SPDY support; either
		// gap forces HTTP even for a host with no record.
		return degradeAll
				|| hasDegradeRecord(url)
				|| (isSSLRequest && !HttpDnsManager.supportsSpdySsl(url.getHost()))
				|| (!isSSLRequest && !HttpDnsManager.supportsSpdy(url.getHost()));
	}
	
	public static boolean isDegraded(URL url) {
		return degradeAll || hasDegradeRecord(url);
	}

	public synchronized static boolean hasDegradeRecord(URL url) {
		boolean result;

		// A null URL never has a record. Records are looked up by the URL's host only, so the port
		// and path are ignored.
		if (url == null) {
			result = false;
		} else {
			DegradeRecord record = degradeCounts.get(url.getHost());
			result = record != null && record.isThresholdReached();
		}

		return result;
	}

	public synchronized static void saveDegrade(String key) {
		// Blank keys are ignored. The first save creates a record, so that one save gives a count
		// of 1.
		if (StringUtil2.isNotBlank(key)) {

			DegradeRecord record = degradeCounts.get(key);

			if (record == null) {
				record = new DegradeRecord();
				degradeCounts.put(key, record);
			}

			record.increment();

			if (SdkLog.isEnabled()) {
				SdkLog.debug(TAG, "[saveSpdyDegradeCache] key:" + key + " degradeCount:" + record.getCount());
			}
		}
	}

	public synchronized static void setDegradeAll(boolean flag) {
		degradeAll = flag;
	}

	public synchronized static void clearDegradeCache() {
		degradeCounts.clear();
	}

	public synchronized static void removeDegrade(String key) {
		degradeCounts.remove(key);
	}

	private static class DegradeRecord {
		private int count;

		public DegradeRecord() {
			count = 0;
		}

		public void increment() {
			count++;
		}

		public int getCount() {
			return count;
		}

		public boolean isThresholdReached() {
			return count >= degradeThreshold;
		}
	}

}
