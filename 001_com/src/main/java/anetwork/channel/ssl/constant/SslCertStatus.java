/*
 * Two certificate outcomes whose getValue codes are 0 and -1.
 */
package anetwork.channel.ssl.constant;

/**
 * 下发证书的处理结果
 */
public enum SslCertStatus {
	USEABLE(0),
	NOT_USEABLE(-1);

	private int value;

	private SslCertStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
