package com.selrenix.core;

import java.util.EventObject;

/**
 * The outcome of one HTTP DNS request: its error type (DNSNONE when none), a message, and how long
 * it took in milliseconds.
 */
public class DnsEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private DnsErrorType errorType;
	private String message;
	private long costTime;

	public DnsEvent(Object source, DnsErrorType errorType, long costTime) {
		super(source);
		this.errorType = errorType;
		this.costTime = costTime;
	}

	public DnsErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(DnsErrorType errorType) {
		this.errorType = errorType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getCostTime() {
		return costTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	@Override
	public String toString() {
		return "DnsEvent[" + errorType + ", " + costTime + "ms, " + message + "]";
	}
}
