package com.selrenix.core;

/**
 * Network state seen by NetworkMonitor. HTTPDNS_CONNECTNOTYPE is a connection that is neither
 * mobile nor wifi.
 */
public enum NetworkType {
	HTTPDNS_NOTCONNECT, /* 无网络连接 */
	HTTPDNS_WIFI,
	HTTPDNS_MOBILE,
	HTTPDNS_CONNECTNOTYPE
};
