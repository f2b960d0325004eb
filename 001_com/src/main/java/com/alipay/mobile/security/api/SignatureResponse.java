/*
 * Public-field result holder that is handed to SignatureCallback.writeCompleted.
 */
package com.alipay.mobile.security.api;

public class SignatureResponse {

	public boolean success;

	public int codeId;

	public int input;

	public String message;

	public SignatureType type;

}
