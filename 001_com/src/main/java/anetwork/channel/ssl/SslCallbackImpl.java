/*
 * Handles SSL material for a channel: the SSL type is fixed at the SSL_0_RTT mode value,
 * certificates sent by the server are checked with CertificateValidator and stored, and the public
 * key is taken from the stored certificate. putCertificate saves the seqnum in PreferenceStore and
 * certToPublicKey reads it back into the key it builds. When the stored certificate yields no key,
 * getPublicKey falls back to DefaultPublicKey.
 */
package anetwork.channel.ssl;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.util.HexUtils;
import anetwork.channel.util.PreferenceStore;
import anetwork.channel.ssl.constant.SslCertStatus;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.status.AppContext;

import java.security.cert.X509Certificate;
import java.util.HashMap;

import mtopsdk.common.util.SdkLog;

public class SslCallbackImpl implements SslCallback {

	private int sslType = SslMode.SSL_0_RTT.getValue();

	public SslCallbackImpl(Context context) {
		// AppContext must be set before certificates are stored or read, because the certificate
		// file path is built from its context.
		AppContext.init(context);
	}

	@Override
	public int getVersion() {
		return sslType;
	}

	@Override
	public int putCertificate(byte[] certs, int seqnum) {
		int code = 1;
		SdkLog.info("ANet.SslCallbackImpl", "[putCertificate]证书下发" + " seqnum:" + seqnum + " cert:" + (certs == null ? "" : new String(certs)));
		// Null or empty input is NOT_USEABLE without validation.
		if (certs == null||certs.length==0) {
			code = SslCertStatus.NOT_USEABLE.getValue();
		} else {

			if (CertificateValidator.validate2(certs)) {
				SdkLog.info("ANet.SslCallbackImpl",  "证书链检验成功，写入seqnum,cert");
				// 写入证书文件
				boolean writeSeq = CertificateValidator.writeCertificate(certs, seqnum);
				// seqnum is saved only after the file write succeeds, so it belongs to the stored
				// certificate; the status is USEABLE once validation passed, even if the write did
				// not.
				if (writeSeq) {
					// 写入seqnum
					PreferenceStore.putValue("seqnum", seqnum);
				}
				code = SslCertStatus.USEABLE.getValue();
			} else {
				SdkLog.info("ANet.SslCallbackImpl",  "证书链检验失败");
				code = SslCertStatus.NOT_USEABLE.getValue();
			}

		}

		return code;
	}

	@Override
	public ParcelableSslPublickey getPublicKey() {
		X509Certificate cert = CertificateValidator.getCertificate();
		ParcelableSslPublickey pubkey = certToPublicKey(cert);
		if (pubkey == null) {
			SdkLog.info("ANet.SslCallbackImpl",  "certToPublicKey pubkey:"+pubkey+" try to getDefault pubKey");
			pubkey = DefaultPublicKey.getInstance().getPublicKey();
		}
		SdkLog.info("ANet.SslCallbackImpl", "[getPublicKey]证书提取" + " pubkey:" + pubkey);
		return pubkey;
	}

	/**
	 * x509证书转公钥
	 */
	public ParcelableSslPublickey certToPublicKey(X509Certificate cert) {
		ParcelableSslPublickey pubKey = null;
		if (cert != null) {
			synchronized (this){
				// The key's toString text is parsed: for Key{modulus=a1b2,publicExponent=101} the
				// text between the braces splits on commas into modulus=a1b2 and
				// publicExponent=101; with no closing brace the text runs to the end.
				String strPubKey = "" + cert.getPublicKey();
				try {
					int startIndex = strPubKey.indexOf("{");
					int endIndex = strPubKey.indexOf("}");
					if (endIndex == -1) {
						endIndex = strPubKey.length();
					}
					if (startIndex == -1) {
						SdkLog.debug("ANet.SslCallbackImpl",  "pk content error:"+strPubKey);
					} else {
						String kvsStr = strPubKey.substring(startIndex + 1, endIndex);
						String[] kvs = kvsStr.split(",");
						HashMap<String, String> kvMap = new HashMap<String, String>();
						if (kvs != null) {
							for (int i = 0; i < kvs.length; i++) {
								String[] kv = kvs[i].split("=");
								// Parts without exactly one equals sign are logged and skipped.
								if (kv != null && kv.length == 2) {
									kvMap.put(kv[0], kv[1]);
								}else {
									SdkLog.info("ANet.SslCallbackImpl", "kv:"+kv);
								}
							}
						}
						String modulus = kvMap.get("modulus");
						String publicExponet = kvMap.get("publicExponent");
						int seqnum = 1;
						try {
							// Any failure reading or casting the stored value leaves seqnum at 1,
							// and a stored -1 also becomes 1.
							seqnum = (int) PreferenceStore.getValue("seqnum");
						} catch (Throwable e) {
							SdkLog.debug("ANet.SslCallbackImpl",  "seqnum:"+PreferenceStore.getValue("seqnum"));
						}
						if (seqnum == -1) {
							seqnum = 1;
						}
						SdkLog.debug("ANet.SslCallbackImpl",  "modulus:" + modulus + " publicExponet:" + publicExponet
								+ " seqnum" + seqnum);

						// A missing modulus or exponent gives null, which makes getPublicKey use
						// the default key.
						if (TextUtils.isEmpty(modulus) || TextUtils.isEmpty(publicExponet)) {
							pubKey = null;
						} else {
							if (publicExponet.length() >= 0 && publicExponet.length() % 2 == 1) {
								// An odd-length hex exponent is left-padded so hexToBytes gets
								// whole bytes, for example 101 becomes 0101.
								publicExponet = "0" + publicExponet;
							}
							byte[] byteMod = HexUtils.hexToBytes(modulus);
							byte[] byteExp = HexUtils.hexToBytes(publicExponet);
							pubKey = new ParcelableSslPublickey(byteMod, byteExp, seqnum, 0);
						}
					}
				} catch (Exception e) {
					// Any parsing exception leaves pubKey null.
					e.printStackTrace();
				}
			}
		} else {
			SdkLog.debug("ANet.SslCallbackImpl",  "certificate=" + cert);
		}
		return pubKey;
	}
}
