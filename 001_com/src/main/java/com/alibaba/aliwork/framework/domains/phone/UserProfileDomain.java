/*
 * Wraps one UserProfile in a data field, read and written through plain accessors.
 */
package com.alibaba.aliwork.framework.domains.phone;

/**
 * Content of UserProfileDomainResult.
 */
public class UserProfileDomain {

	private UserProfile data;

	public UserProfile getData() {
		return data;
	}

	public void setData(UserProfile data) {
		this.data = data;
	}
}
