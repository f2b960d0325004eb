/*
 * Wraps the hot line list under the values key; the list stays null until it is set.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

import java.util.List;

/**
 * Content of HotLineDomainResult.
 */
public class HotLineDomain {

	private List<HotLine> values;

	public List<HotLine> getValues() {
		return values;
	}

	public void setValues(List<HotLine> values) {
		this.values = values;
	}
}
