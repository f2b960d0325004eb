package com.alibaba.securitysdk.model;

/**
 * 设备证书, filled by HttpResponseHelper from the certificate reply: success, reason and code at
 * the top level, the rest from its "data" object.
 */
public class Certificate {
	private boolean success;
	private String reason;
	/**
	 * 结果码, 1207 when the access token has expired.
	 */
	private int result_code;
	private String name;
	/**
	 * p12证书密码
	 */
	private String p12_pwd;
	/**
	 * Base64编码的p12证书
	 */
	private String p12_file;
	private String cert_url;
	/**
	 * 设备umid (device_umid)
	 */
	private String umid;

	public boolean isSuccess() {
		return success;
	}

	/**
	 * A missing value reads as false.
	 */
	public void setSuccess(Boolean success) {
		this.success = success != null && success;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getResult_code() {
		return result_code;
	}

	/**
	 * A missing code reads as 0.
	 */
	public void setResult_code(Integer result_code) {
		this.result_code = result_code == null ? 0 : result_code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getP12_pwd() {
		return p12_pwd;
	}

	public void setP12_pwd(String p12_pwd) {
		this.p12_pwd = p12_pwd;
	}

	public String getP12_file() {
		return p12_file;
	}

	public void setP12_file(String p12_file) {
		this.p12_file = p12_file;
	}

	public void setCert_url(String cert_url) {
		this.cert_url = cert_url;
	}

	public String getUmid() {
		return umid;
	}

	public void setUmid(String umid) {
		this.umid = umid;
	}
}
