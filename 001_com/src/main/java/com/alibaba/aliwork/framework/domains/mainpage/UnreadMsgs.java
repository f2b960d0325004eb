/*
 * Holds the type and count of one kind of unread message.
 */
package com.alibaba.aliwork.framework.domains.mainpage;

import java.io.Serializable;

/**
 * Unread count of one kind: "callMe", "commentMe" or "inviteMe".
 */
public class UnreadMsgs implements Serializable {

	/**
	 * Must stay Serializable with a fixed id, since MainMessageItemDomain holds a list of these.
	 */
	private static final long serialVersionUID = 1L;

	private String type;

	private int count;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
