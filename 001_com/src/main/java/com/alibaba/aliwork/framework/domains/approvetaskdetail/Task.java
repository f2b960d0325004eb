/*
 * Holds the core data of one approve task: its id, status, the assignee's work id, the source
 * name, subject and body text, a creation time and an index3 value.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

/**
 * The task of a TaskDto.
 */
public class Task {

	private String id;

	/**
	 * The status is kept as a string, so callers compare it as text rather than as a number.
	 */
	private String taskStatus;

	private String assigneeWorkId;

	private String sourceName;

	private String index3;

	private String subject;

	private String body;

	/**
	 * A long, so a time that is never set reads as 0; its unit is fixed by the sender, not here.
	 */
	private long createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getAssigneeWorkId() {
		return assigneeWorkId;
	}

	public void setAssigneeWorkId(String assigneeWorkId) {
		this.assigneeWorkId = assigneeWorkId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getIndex3() {
		return index3;
	}

	public void setIndex3(String index3) {
		this.index3 = index3;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
