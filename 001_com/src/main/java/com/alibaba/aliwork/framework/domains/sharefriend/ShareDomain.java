/*
 * Holds a list of ShareEntity values together with a total count.
 */
package com.alibaba.aliwork.framework.domains.sharefriend;

import java.util.List;

public class ShareDomain {
	/**
	 * Kept as a String rather than a number, so no numeric range is enforced here.
	 */
	private String totalCount;
	private List<ShareEntity> values;

	public List<ShareEntity> getValues() {
		return values;
	}

	public void setValues(List<ShareEntity> values) {
		this.values = values;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
