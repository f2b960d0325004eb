/*
 * Holds one hot line's name, phone number and description, plus the number and name of the group
 * it belongs to.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

/**
 * A hot line. Lines of one group share groupNumber.
 */
public class HotLine {

	/**
	 * A primitive int, so a line with no group number set falls into group 0.
	 */
	private int groupNumber;

	private String groupName;

	private String name;

	/**
	 * The phone is kept as text, so leading zeros and symbols such as + survive.
	 */
	private String phone;

	private String description;

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
