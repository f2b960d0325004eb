/*
 * Plain mutable holder of seven string values: app name, client name, app key, a status, a user
 * email and two token strings. Every field starts null, and each getter returns exactly what its
 * setter stored, with no checks or conversion.
 */
package com.alibaba.aliwork.framework.domains;

public class RefreshWorkTokenDomain {

	private String appName;

	private String clientName;

	private String appKey;

	/**
	 * Free text; the shown code defines no allowed values and does not check them.
	 */
	private String refreshTokenStatus;

	private String userEmail;

	/**
	 * Both token strings are kept and returned as given, so anything holding this object can read
	 * them.
	 */
	private String tokenString;

	private String refreshTokenString;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	
	public String getRefreshTokenStatus() {
		return refreshTokenStatus;
	}

	public void setRefreshTokenStatus(String refreshTokenStatus) {
		this.refreshTokenStatus = refreshTokenStatus;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getTokenString() {
		return tokenString;
	}

	public void setTokenString(String tokenString) {
		this.tokenString = tokenString;
	}

	public String getRefreshTokenString() {
		return refreshTokenString;
	}

	public void setRefreshTokenString(String refreshTokenString) {
		this.refreshTokenString = refreshTokenString;
	}

}
