package com.selrenix.core;

/**
 * Why a resolve round runs: hosts newly added, stored results timed out, or the network changed.
 */
public enum DnsRequestType {
	HTTPDNSREQUEST_NEWADD,
	HTTPDNSREQUEST_TIMEOUT,
	HTTPDNSREQUEST_NETWORKCHANGE
}
