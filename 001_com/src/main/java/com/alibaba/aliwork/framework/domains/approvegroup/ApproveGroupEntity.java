/*
 * Holds one group of approve tasks: the source system's id, name and type, and how many tasks the
 * group has.
 */
package com.alibaba.aliwork.framework.domains.approvegroup;

/**
 * One group of approve tasks, by source system.
 */
public class ApproveGroupEntity {

	private String sourceId;

	private String sourceName;

	private String systemType;

	/**
	 * A primitive int, so a group whose count is never set reads as 0 rather than null.
	 */
	private int count;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
