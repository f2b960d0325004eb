/*
 * Plain bean for one share entry with displayName, emplId and letter strings, each having its own
 * getter and setter.
 */
package com.alibaba.aliwork.framework.domains.sharefriend;

public class ShareEntity {
	private String displayName;
	private String emplId;
	private String letter;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
