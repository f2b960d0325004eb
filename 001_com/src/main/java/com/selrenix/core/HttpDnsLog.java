package com.selrenix.core;

import android.util.Log;

/**
 * HTTP DNS log: info lines always, debug lines only while DnsConfig.isDebug().
 */
public class HttpDnsLog {

	public static void info(String tag, String msg) {
		Log.i(tag, msg == null ? "" : msg);
	}

	public static void debug(String tag, String msg) {
		if (DnsConfig.isDebug()) {
			Log.d(tag, msg == null ? "" : msg);
		}
	}
}
