package com.selrenix.core;

import java.security.MessageDigest;

/**
 * Digest that signs the host list of a request and checks the answer: the MD5 of the text
 * (UTF-8) in 32 lower-case hex digits.
 */
public class DnsCrypt {

	private static final DnsCrypt instance = new DnsCrypt();

	private DnsCrypt() {
	}

	public static DnsCrypt getInstance() {
		return instance;
	}

	/**
	 * Null for null text or when MD5 is not there.
	 */
	public String digest(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			HttpDnsLog.info("httpdns", "digest error " + e);
			return null;
		}
	}
}
