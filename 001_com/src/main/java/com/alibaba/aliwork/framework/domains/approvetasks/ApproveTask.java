/*
 * Holds one entry of the approve task list: the ids of the task and its source system, the subject
 * and category, a count, status and type, the creation and end times, and a mobile address.
 */
package com.alibaba.aliwork.framework.domains.approvetasks;

/**
 * A task of the approve task list.
 */
public class ApproveTask {

	private String taskId;

	private String sourceId;

	private String sourceName;

	private String systemType;

	private String subject;

	private String category;

	/**
	 * A primitive int that defaults to 0 when no value is set.
	 */
	private int count;

	/**
	 * createTime is a long while endTime is a String, so the two times are not stored in the same
	 * form and need different handling when compared.
	 */
	private long createTime;

	private String endTime;

	/**
	 * Status and type are plain strings, and this class sets no list of allowed values for them.
	 */
	private String taskStatus;

	private String taskType;

	/**
	 * The address is kept as given; this class neither checks nor builds it.
	 */
	private String mobileUrl;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
}
