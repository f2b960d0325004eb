/*
 * Error kinds carried by DNS events; DNSNONE means no error.
 */
package com.selrenix.core;

public enum DnsErrorType {
	DNSFAIL, /* 解析域名失败 */
	DNSTIME,
	IPERROR,
	RESLOVERROR, /* 解析结果错误 */
	DNSNONE
};
