/*
 * Four string fields (id, name, nickNameCn and printName) with plain accessors and no logic.
 */
package com.alibaba.aliwork.framework.domains.weekly.model;

/**
 * A receiver of WeeklyReceiversDomain.
 */
public class ReceiverUserMode {

	private String id;

	private String name;

	private String nickNameCn;

	/**
	 * Stored separately; this class does not compose printName from name and nickNameCn.
	 */
	private String printName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrintName() {
		return printName;
	}

	public void setPrintName(String printName) {
		this.printName = printName;
	}
}
