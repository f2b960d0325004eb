package com.alibaba.securitysdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名计算
 */
public class MathUtil {

	/**
	 * MD5 sign of a request: the lower-case hex MD5 of the UTF-8 bytes of signStr followed
	 * directly by key, so the sign is always 32 characters. The services pass the sorted
	 * "k=v&k=v" string as signStr and "md5Salt|appCode|account" as key; the server checks the
	 * sign the same way.
	 */
	public static String getSignValue(String key, String signStr) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(String.valueOf(signStr).getBytes("UTF-8"));
			md5.update(String.valueOf(key).getBytes("UTF-8"));
			byte[] digest = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				int num = 0xff & digest[i];
				if (num < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(num));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
