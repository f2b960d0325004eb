/*
 * Wraps a PhoneServiceContent with an outer hasError flag; the two fields are set and read
 * independently.
 */
package com.alibaba.aliwork.framework.domains.person;

/**
 * Content of PhoneServiceDomainResult.
 */
public class PhoneServiceDomain {

	/**
	 * Reads false by default and is not derived from content.
	 */
	private boolean hasError;

	private PhoneServiceContent content;

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public PhoneServiceContent getContent() {
		return content;
	}

	public void setContent(PhoneServiceContent content) {
		this.content = content;
	}
}
