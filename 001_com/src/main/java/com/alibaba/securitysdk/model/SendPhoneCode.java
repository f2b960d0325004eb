package com.alibaba.securitysdk.model;

/**
 * 发送短信验证码结果, the "content" object of the send phone code reply.
 */
public class SendPhoneCode {
	private boolean success;
	private String message;
	/**
	 * 接收短信的手机号 (masked by the server)
	 */
	private String cellphone;
	/**
	 * 验证码编号, shown next to the phone number so the user can match the SMS.
	 */
	private String phoneCode;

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

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
}
