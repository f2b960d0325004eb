/*
 * Holds one frequently used contact's id, last name, Chinese nickname and phone extension, all
 * kept as text.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

/**
 * One of the most used contacts.
 */
public class RecentContact {

	private String emplId;

	private String lastName;

	private String chineseNickname;

	/**
	 * A String rather than a number, so the extension keeps any leading zeros or separators as
	 * given.
	 */
	private String phoneExtension;

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getChineseNickname() {
		return chineseNickname;
	}

	public void setChineseNickname(String chineseNickname) {
		this.chineseNickname = chineseNickname;
	}

	public String getPhoneExtension() {
		return phoneExtension;
	}

	public void setPhoneExtension(String phoneExtension) {
		this.phoneExtension = phoneExtension;
	}
}
