/*
 * Carries a single hostPort string with a getter and setter, without parsing or checks.
 */
package com.alibaba.aliwork.framework.domains.phone;

/**
 * The phone server of ServerInfoDomain.
 */
public class ServerInfo {

	private String hostPort;

	public String getHostPort() {
		return hostPort;
	}

	public void setHostPort(String hostPort) {
		this.hostPort = hostPort;
	}
}
