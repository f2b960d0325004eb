package com.alibaba.securitysdk.model;

/**
 * 登录结果, the "content" object of the login, auto-login and logout replies.
 */
public class AuthToken {
	/**
	 * 是否成功. When false, message says why and deviceStatus may carry the device state.
	 */
	private boolean success;
	private String message;
	private String accessToken;
	private String refreshToken;
	/**
	 * 工号
	 */
	private String empId;
	/**
	 * 二次认证与获取AccessToken用的授权码
	 */
	private String authCode;
	private String lastName;
	/**
	 * 是否大陆用户; false means overseas, where no SMS code is asked for.
	 */
	private boolean mainland;
	/**
	 * 设备所有者的工号. Empty when the device has no owner yet.
	 */
	private String owner;
	/**
	 * 设备状态, "0" for a plain refusal.
	 */
	private String deviceStatus;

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

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public boolean isMainland() {
		return mainland;
	}

	public void setMainland(boolean mainland) {
		this.mainland = mainland;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}
}
