/*
 * Pairs a system type with a source id as two strings; the no-argument constructor leaves both
 * null until the setters run.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

public class BusinessId {

	private String systemType;
	private String sourceId;
	
	public BusinessId() {
		super();
	}

	/**
	 * Accepts any values, including null or empty strings, without checking them.
	 */
	public BusinessId(String systemType, String sourceId) {
		super();
		this.systemType = systemType;
		this.sourceId = sourceId;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
}
