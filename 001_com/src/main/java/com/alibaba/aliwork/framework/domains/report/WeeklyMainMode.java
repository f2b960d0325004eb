/*
 * Plain bean for one list entry, holding ids, a title, a sender id, a printed name, a modification
 * time as a string, an avatar string and a checked flag, each with plain accessors.
 */
package com.alibaba.aliwork.framework.domains.report;

/**
 * A weekly report of the list.
 */
public class WeeklyMainMode {

	private String id;

	/**
	 * Separate from id; this class never links the two.
	 */
	private String postId;

	private String title;

	private String senderId;

	private String printName;

	/**
	 * Held as a string, so no date parsing or ordering happens here.
	 */
	private String gmtModified;

	private String userHead;

	/**
	 * Primitive flag that reads false until setChecked(true) is called.
	 */
	private boolean checked;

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

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getPrintName() {
		return printName;
	}

	public void setPrintName(String printName) {
		this.printName = printName;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
