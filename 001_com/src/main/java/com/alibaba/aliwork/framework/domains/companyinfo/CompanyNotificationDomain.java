/*
 * Wraps the notice list under the message key, a singular key that holds a list; the list stays
 * null until it is set.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

import java.util.List;

/**
 * Content of CompanyNotificationDomainResult.
 */
public class CompanyNotificationDomain {

	private List<CompanyNotification> message;

	public List<CompanyNotification> getMessage() {
		return message;
	}

	public void setMessage(List<CompanyNotification> message) {
		this.message = message;
	}
}
