/*
 * Carries one meeting member's phone numbers and two identifiers as plain strings, with no
 * validation; each field stays null until its setter runs.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

/*
 * 会议成员信息
 */
public class MemberDetail {

	private String cellPhone;

	private String extensionPhone;

	/**
	 * memberId and emplid are separate fields; setting one never fills the other.
	 */
	private String memberId;

	private String emplid;
	
	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getExtensionPhone() {
		return extensionPhone;
	}

	public void setExtensionPhone(String extensionPhone) {
		this.extensionPhone = extensionPhone;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getEmplid() {
		return emplid;
	}

	public void setEmplid(String emplid) {
		this.emplid = emplid;
	}
}
