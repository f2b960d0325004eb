/*
 * Holds one company notice: its title, the publishing user's name, a publish value and a thread
 * id, all as text.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

/**
 * A company notice.
 */
public class CompanyNotification {

	private String title;

	private String userName;

	/**
	 * pubData is a String, so any date in it is kept as text and not parsed here.
	 */
	private String pubData;

	private String threadId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPubData() {
		return pubData;
	}

	public void setPubData(String pubData) {
		this.pubData = pubData;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}
}
