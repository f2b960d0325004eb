/*
 * Packs an int into four bytes, most significant first; for example 0x01020304 gives {1, 2, 3, 4}.
 */
package org.garnevio.android.utils;

public class ByteUtils {

	/**
	 * int 转 4 个字节，高位在前(big-endian)。
	 */
	public static byte[] toBytes(int value) {
		return new byte[] {
				(byte) (value >>> 24),
				(byte) (value >>> 16),
				(byte) (value >>> 8),
				(byte) value };
	}
}
