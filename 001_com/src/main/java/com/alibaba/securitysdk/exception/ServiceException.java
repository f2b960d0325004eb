package com.alibaba.securitysdk.exception;

/**
 * A reply the client could not use: a non-200 status, a body that is not JSON, or a request the
 * client refused to send. error is a short code ("HttpStatus", "JSONException", "clientError")
 * and becomes the message; error_description is the text shown to the user.
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = -3794614524468851712L;
	private String error_description;

	public ServiceException(String error, String error_description) {
		super(error);
		this.error_description = error_description;
	}

	public String getError_description() {
		return error_description;
	}
}
