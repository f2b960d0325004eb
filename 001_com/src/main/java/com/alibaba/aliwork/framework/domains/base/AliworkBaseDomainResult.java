package com.alibaba.aliwork.framework.domains.base;

/**
 * The reply envelope of the REST API:
 * {"httpStatus":"200","success":true,"errorCode":..,"errorMsg":..,"content":...}. Each
 * *DomainResult extends it with its content type; it is also used directly, e.g.
 * AliworkBaseDomainResult&lt;String&gt;. fastjson fills it through the setters.
 */
public class AliworkBaseDomainResult<T> {

	/**
	 * The HTTP status as text, e.g. "200" or "500".
	 */
	private String httpStatus;

	private boolean success;

	/**
	 * Empty or null when there is no error. HttpUtils passes a non-empty code to
	 * RequestUtil.handleErrorCode.
	 */
	private String errorCode;

	private String errorMsg;

	private T content;

	public String getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(String httpStatus) {
		this.httpStatus = httpStatus;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}
