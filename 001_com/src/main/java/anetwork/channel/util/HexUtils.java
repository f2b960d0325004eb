package anetwork.channel.util;

/**
 * 十六进制字符串与字节数组的转换
 */
public class HexUtils {

	/**
	 * Two hex digits per byte, either case; "010001" gives {1, 0, 1}. Returns null for null
	 * input and throws IllegalArgumentException for an odd length or a non-hex digit.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		int len = hex.length();
		if (len % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + len);
		}
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			int high = Character.digit(hex.charAt(i), 16);
			int low = Character.digit(hex.charAt(i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not a hex digit at " + i + ": " + hex);
			}
			bytes[i / 2] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
