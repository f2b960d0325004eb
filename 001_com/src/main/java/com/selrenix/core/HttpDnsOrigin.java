/*
 * Copies one IpRecord into the fixed answer that getOrigin hands back. The record's port serves as
 * the http port and, when the record is marked spdy, as the spdy port too.
 */
package com.selrenix.core;

/**
 * The answer for one host: its ip and the ports to reach it by (0 when there is none).
 */
public class HttpDnsOrigin {

	private final String ip;
	private final int httpPort;
	private final int securityPort;
	private final int spdyPort;
	private final int spdySslPort;
	private final int spdyExtPort;
	private final boolean supportSpdy;

	HttpDnsOrigin(IpRecord record) {
		this.ip = record.getIp();
		this.httpPort = record.getPort();
		this.securityPort = record.getSslPort();
		this.supportSpdy = record.isSpdy();
		// A non-spdy record gives 0 for both spdy ports. For example, port 80, ssl 443 and spdy
		// false give httpPort 80, spdyPort 0 and spdySslPort 0.
		this.spdyPort = record.isSpdy() ? record.getPort() : 0;
		this.spdySslPort = record.isSpdy() ? record.getSslPort() : 0;
		// The extra port is copied whether or not spdy is set.
		this.spdyExtPort = record.getExtPort();
	}

	public String getIp() {
		return ip;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public int getSecurityPort() {
		return securityPort;
	}

	public int getSpdyPort() {
		return spdyPort;
	}

	public int getSpdySslPort() {
		return spdySslPort;
	}

	public int getSpdyExtPort() {
		return spdyExtPort;
	}

	public boolean isSupportSpdy() {
		return supportSpdy;
	}

	@Override
	public String toString() {
		return "HttpDnsOrigin[ip=" + ip + ", httpPort=" + httpPort + ", securityPort=" + securityPort + ", spdy="
				+ supportSpdy + ", spdyPort=" + spdyPort + ", spdySslPort=" + spdySslPort + "]";
	}
}
