/*
 * Converts between byte arrays and hex text. bytes2Hex writes two uppercase digits per byte, and
 * hex2Bytes reads pairs of digits back into bytes.
 */
package com.alibaba.securitysdk.util;

public class ConvertRadixUtil {
	/**
	 * 字节转换为十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytes2Hex(byte[] bytes) {
		if(bytes == null){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps negative bytes into 0..255, so -1 gives "ff" and 10 gives "a", padded
			// to "0a"; upper-casing at the end turns these into "FF" and "0A".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {// 转换成十六进制，某些可能产生长度为1的，此时需要补0
				builder.append("0" + hex);
			} else {
				builder.append(hex);
			}
		}
		return builder.toString().toUpperCase();
	}

	/**
	 * 十六进制字符串转换为字节
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hex2Bytes(String hexString) {
		// A null argument throws NullPointerException here. Length is counted on bytes in the
		// platform encoding, so the input should be ASCII; "0aFF" gives {10, -1}, and an odd
		// length is rejected.
		byte[] bytes = hexString.getBytes();
		if (bytes.length % 2 != 0) {// 长度不为偶数
			throw new IllegalArgumentException("length need to be even");
		}
		byte[] result = new byte[bytes.length / 2];
		for (int i = 0; i < bytes.length; i += 2) {
			String hex = new String(bytes, i, 2);
			result[i / 2] = (byte) Integer.parseInt(hex, 16);// 转成byte
		}
		return result;
	}
}
