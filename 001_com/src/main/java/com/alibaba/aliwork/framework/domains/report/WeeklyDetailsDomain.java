package com.alibaba.aliwork.framework.domains.report;

/**
 * Content of WeeklyDetailsDomainResult: the saved report, of which only the id is read.
 */
public class WeeklyDetailsDomain {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
