/*
 * Describes a mail address that may be a group, with a member count, a MailMember list, a group
 * flag and a linked PersonDomain profile.
 */
package com.alibaba.aliwork.framework.domains.person;

import java.util.List;

public class MailDomain {
	/**
	 * Primitive int, so it reads 0 when never set; nothing in this class keeps it equal to the
	 * size of members.
	 */
	private int memberNumber;

	private String email;

	private List<MailMember> members;

	private boolean isMailGroup;

	private PersonDomain profile;

	public int getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(int memberNumber) {
		this.memberNumber = memberNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<MailMember> getMembers() {
		return members;
	}

	public void setMembers(List<MailMember> members) {
		this.members = members;
	}

	public PersonDomain getProfile() {
		return profile;
	}

	public void setProfile(PersonDomain profile) {
		this.profile = profile;
	}

	public boolean isMailGroup() {
		return isMailGroup;
	}

	/**
	 * The setter is named setIsMailGroup while the getter is isMailGroup(), so bean conventions
	 * see the write property as isMailGroup and the read property as mailGroup.
	 */
	public void setIsMailGroup(boolean isMailGroup) {
		this.isMailGroup = isMailGroup;
	}

}
