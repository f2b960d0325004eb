package com.alibaba.aliwork.framework.domains.mainpage;

/**
 * Unread count of one kind: "callMe", "commentMe" or "inviteMe".
 */
public class UnreadMsgs {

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
