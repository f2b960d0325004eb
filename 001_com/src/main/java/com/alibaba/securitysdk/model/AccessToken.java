package com.alibaba.securitysdk.model;

/**
 * AccessToken, the "content" object of the get and renew token replies. A non-empty accessToken
 * is stored together with its refreshToken.
 */
public class AccessToken {
	private String accessToken;
	private String refreshToken;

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
