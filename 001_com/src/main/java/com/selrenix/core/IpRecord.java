package com.selrenix.core;

/**
 * One address of a host as the HTTP DNS server gave it: the ip, its port (http, and spdy when
 * spdy is set), its ssl port, an extra port and the time (ms) after which it is stale. An
 * expiredTime of 0 never goes stale.
 */
public class IpRecord {

	private String ip;
	private int port;
	private int sslPort;
	private long expiredTime;
	private boolean spdy;
	private int extPort;

	public IpRecord(String ip, int port, int sslPort, long expiredTime, boolean spdy, int extPort) {
		this.ip = ip;
		this.port = port;
		this.sslPort = sslPort;
		this.expiredTime = expiredTime;
		this.spdy = spdy;
		this.extPort = extPort;
	}

	public IpRecord(String ip, int port, int sslPort) {
		this(ip, port, sslPort, 0, false, 0);
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getSslPort() {
		return sslPort;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public boolean isSpdy() {
		return spdy;
	}

	public int getExtPort() {
		return extPort;
	}

	public boolean isExpired(long now) {
		return expiredTime > 0 && now >= expiredTime;
	}

	@Override
	public String toString() {
		return "IpRecord[" + ip + ":" + port + ", ssl=" + sslPort + ", ext=" + extPort + ", spdy=" + spdy + ", expired="
				+ expiredTime + "]";
	}
}
