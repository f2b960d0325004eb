/*
 * Three channel SSL modes whose getValue codes are 0, 1 and 2 in declaration order.
 */
package anetwork.channel.ssl.constant;

/**
 * 通道的ssl类型
 */
public enum SslMode {
	SSL_NOT_ENCRYPT(0),
	SSL_0_RTT(1),
	SSL_1_RTT(2);

	private int value;

	private SslMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
