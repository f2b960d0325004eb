/*
 * Encodes bytes as upper-case hex, two characters per byte; for example {0x0A, (byte) 0xFF} gives
 * "0AFF".
 */
package org.garnevio.common.codec.binary.hex;

/**
 * 字节数组与十六进制字符串互转，输出为大写，每个字节两个字符。
 */
public class HexBin2 {

	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * null 返回 null。
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The & 0x0F drops the sign bits that >> copies from a negative byte, which keeps the
			// index in 0..15.
			out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0F];
		}
		return new String(out);
	}
}
