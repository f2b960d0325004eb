/*
 * Wraps the message list under the values key; each ValuesDomain pairs a type with its message.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

import java.util.List;

/**
 * Content of WorkMessagesDomainResult.
 */
public class WorkMessagesDomain {

	private List<ValuesDomain> values;

	public List<ValuesDomain> getValues() {
		return values;
	}

	public void setValues(List<ValuesDomain> values) {
		this.values = values;
	}
}
