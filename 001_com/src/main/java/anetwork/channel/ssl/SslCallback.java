/*
 * Callback contract for a channel's SSL type, server-sent certificates and the public key to use.
 */
package anetwork.channel.ssl;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;

public interface SslCallback {


	/**
	 * 获取通道的ssl类型(0-rtt,1-rtt)
	 */
	int getVersion();

	/**
	 * 服务端下发证书处理
	 */
	int putCertificate(byte[] certs, int seqnum);

	/**
	 * 获取公钥
	 */
	ParcelableSslPublickey getPublicKey();

}
