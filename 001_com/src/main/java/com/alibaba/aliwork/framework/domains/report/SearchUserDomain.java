/*
 * Mutable holder for a list of SearchUserItem entries, read and replaced through one getter and
 * setter.
 */
package com.alibaba.aliwork.framework.domains.report;

import java.util.List;

public class SearchUserDomain {
	private List<SearchUserItem> userList;

	public List<SearchUserItem> getUserList() {
		return userList;
	}

	public void setUserList(List<SearchUserItem> userList) {
		this.userList = userList;
	}
}
