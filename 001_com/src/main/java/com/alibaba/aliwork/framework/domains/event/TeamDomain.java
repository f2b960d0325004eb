/*
 * Wraps the user's groups as a list plus a total count.
 */
package com.alibaba.aliwork.framework.domains.event;

import java.util.List;

/**
 * Content of TeamDomainResult: the user's groups.
 */
public class TeamDomain {

	private List<EventDomain> values;

	/**
	 * Stored apart from the list, so nothing here keeps it equal to values.size().
	 */
	private int totalCount;

	public List<EventDomain> getValues() {
		return values;
	}

	public void setValues(List<EventDomain> values) {
		this.values = values;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
