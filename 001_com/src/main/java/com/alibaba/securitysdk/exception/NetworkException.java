/*
 * Unchecked exception for a failed HTTP call: it wraps the underlying cause, reuses its message,
 * and keeps the request URL, parameter map and method name so a callback can inspect them.
 */
package com.alibaba.securitysdk.exception;

import java.util.Map;

public class NetworkException extends RuntimeException {

	private static final long serialVersionUID = 2866088988644477966L;
	private String url;
	private Map<String, Object> parameters;
	private String method;

	public NetworkException(Exception cause, String url, Map<String, Object> parameters, String method) {
		super(cause.getMessage(), cause);
		this.url = url;
		this.parameters = parameters;
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public String getMethod() {
		return method;
	}
}
