/*
 * Plain bean for a report. It holds ids, a title, a sender, a scope, begin and end times as
 * strings and summary text, plus four lists: Tasks, receivers, receiver mail groups and
 * PostAttachment entries. All fields have plain getters and setters.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import java.util.List;

/**
 * A weekly report.
 */
public class WorkReportDomain {

	private String id;

	private String postId;

	private String title;

	private String sender;

	private String scope;

	/**
	 * gmtBegin and gmtEnd are plain strings; nothing here parses them or checks that begin comes
	 * before end.
	 */
	private String gmtBegin;

	private String gmtEnd;

	private String summaryContent;

	/**
	 * Lists are stored and returned by reference, so a caller that changes a returned list changes
	 * this object's list. Each list is null until its setter runs.
	 */
	private List<Tasks> tasks;

	/**
	 * receivers and receiverMailGroups are kept apart and filled independently.
	 */
	private List<String> receivers;

	private List<String> receiverMailGroups;

	private List<PostAttachment> attachments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getGmtBegin() {
		return gmtBegin;
	}

	public void setGmtBegin(String gmtBegin) {
		this.gmtBegin = gmtBegin;
	}

	public String getGmtEnd() {
		return gmtEnd;
	}

	public void setGmtEnd(String gmtEnd) {
		this.gmtEnd = gmtEnd;
	}

	public String getSummaryContent() {
		return summaryContent;
	}

	public void setSummaryContent(String summaryContent) {
		this.summaryContent = summaryContent;
	}

	public List<Tasks> getTasks() {
		return tasks;
	}

	public void setTasks(List<Tasks> tasks) {
		this.tasks = tasks;
	}

	public List<String> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<String> receivers) {
		this.receivers = receivers;
	}

	public List<String> getReceiverMailGroups() {
		return receiverMailGroups;
	}

	public void setReceiverMailGroups(List<String> receiverMailGroups) {
		this.receiverMailGroups = receiverMailGroups;
	}

	public List<PostAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<PostAttachment> attachments) {
		this.attachments = attachments;
	}
}
