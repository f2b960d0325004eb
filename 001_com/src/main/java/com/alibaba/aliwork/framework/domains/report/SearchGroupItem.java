/*
 * Mutable bean for one group entry, holding a display name and alias, an account, a member count
 * and a mail-group flag. Each field has a plain getter and setter.
 */
package com.alibaba.aliwork.framework.domains.report;

public class SearchGroupItem {

	private String displayName;
	private String displayAlias;
	private String account;
	/**
	 * Stays 0 until setMemberNumber is called.
	 */
	private int memberNumber;
	/**
	 * The accessors are named isMailGroup and setMailGroup, so by JavaBeans rules the property is
	 * seen as mailGroup, not isMailGroup.
	 */
	private boolean isMailGroup;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayAlias() {
		return displayAlias;
	}

	public void setDisplayAlias(String displayAlias) {
		this.displayAlias = displayAlias;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(int memberNumber) {
		this.memberNumber = memberNumber;
	}

	public boolean isMailGroup() {
		return isMailGroup;
	}

	public void setMailGroup(boolean isMailGroup) {
		this.isMailGroup = isMailGroup;
	}

}
