/*
 * Holds a list of WeeklyMainMode entries together with an int total count.
 */
package com.alibaba.aliwork.framework.domains.report;

import java.util.List;

public class WeeklyWorkReportsDomain {

	private List<WeeklyMainMode> values;

	private int totalCount;

	public List<WeeklyMainMode> getValues() {
		return values;
	}

	public void setValues(List<WeeklyMainMode> values) {
		this.values = values;
	}

	/**
	 * The totalCount field is exposed under the property name maxCount through getMaxCount and
	 * setMaxCount.
	 */
	public int getMaxCount() {
		return totalCount;
	}

	public void setMaxCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
