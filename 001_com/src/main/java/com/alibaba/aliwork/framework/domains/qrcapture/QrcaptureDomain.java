/*
 * Holds system, action, an enable flag and a string-to-string params map, all through plain
 * accessors with no checks.
 */
package com.alibaba.aliwork.framework.domains.qrcapture;

import java.util.Map;

/**
 * What a scanned QR code asks the app to do.
 */
public class QrcaptureDomain {

	private String system;

	private String action;

	/**
	 * Reads false until setEnable(true) is called.
	 */
	private boolean enable;

	/**
	 * The map reference is stored and returned as is, and it stays null until setParams runs.
	 */
	private Map<String, String> params;

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
