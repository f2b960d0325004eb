/*
 * Plain bean of nine string fields describing a person: ids, names, email, account, department and
 * two phone numbers. Each field has a getter and setter, and none is validated or derived.
 */
package com.alibaba.aliwork.framework.domains.report;

/**
 * A person found by SearchUserDomain.
 */
public class SearchUserItem {

	/**
	 * Held as a string rather than a number, so any leading zeros are kept.
	 */
	private String emplId;

	private String name;

	private String nickNameCn;

	private String email;

	private String account;

	/**
	 * Stored on its own; nothing here builds it from name or nickNameCn.
	 */
	private String displayName;

	private String deptDesc;

	/**
	 * The mobile and extension numbers are separate fields. Either may be null on its own, as
	 * nothing sets a default.
	 */
	private String mobilePhone;

	private String extensionPhone;

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickNameCn() {
		return nickNameCn;
	}

	public void setNickNameCn(String nickNameCn) {
		this.nickNameCn = nickNameCn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDeptDesc() {
		return deptDesc;
	}

	public void setDeptDesc(String deptDesc) {
		this.deptDesc = deptDesc;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getExtensionPhone() {
		return extensionPhone;
	}

	public void setExtensionPhone(String extensionPhone) {
		this.extensionPhone = extensionPhone;
	}
}
