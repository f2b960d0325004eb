/*
 * Mutable holder for a list of SearchGroupItem entries, read and replaced through one getter and
 * setter.
 */
package com.alibaba.aliwork.framework.domains.report;

import java.util.List;

public class SearchGroupDomain {

	private List<SearchGroupItem> values;

	public List<SearchGroupItem> getValues() {
		return values;
	}

	public void setValues(List<SearchGroupItem> values) {
		this.values = values;
	}
}
