/*
 * Mutable session settings: the user ID, a level, and a mode that defaults to SAMPLE.
 */
package com.alipay.mobile.security.api;

public class SignatureParameter {

	public String userID = "";
	public int level;

	public SignatureType type = SignatureType.SAMPLE;

}
