/*
 * Pairs a success flag with a PhoneServiceReturnValue through plain getters and setters; nothing
 * ties the two fields together.
 */
package com.alibaba.aliwork.framework.domains.person;

/**
 * The service's own result inside PhoneServiceDomain.
 */
public class PhoneServiceContent {

	/**
	 * Primitive boolean, so it reads false until setSuccess(true) is called.
	 */
	private boolean success;

	private PhoneServiceReturnValue returnValue;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public PhoneServiceReturnValue getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(PhoneServiceReturnValue returnValue) {
		this.returnValue = returnValue;
	}
}
