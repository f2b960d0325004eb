/*
 * Wraps the recent contacts list under the data key; the list stays null when none is set.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

import java.util.List;

/**
 * Content of RecentContactDomainResult.
 */
public class RecentContactDomain {

	private List<RecentContact> data;

	public List<RecentContact> getData() {
		return data;
	}

	public void setData(List<RecentContact> data) {
		this.data = data;
	}
}
