package com.alibaba.aliwork.framework.domains.approvetaskdetail;

/**
 * Outcome of an approve call. result "true" means OK; errorCode "1109" also counts as OK.
 */
public class BooleanResult {

	private String result;

	private String errorCode;

	private String errorMessage;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
