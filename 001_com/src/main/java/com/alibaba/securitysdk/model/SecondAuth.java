package com.alibaba.securitysdk.model;

/**
 * 二次认证结果, the "content" object of the second authentication reply. On success it carries
 * the tokens of the newly authorized device.
 */
public class SecondAuth {
	private boolean success;
	private String message;
	private String accessToken;
	private String refreshToken;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
