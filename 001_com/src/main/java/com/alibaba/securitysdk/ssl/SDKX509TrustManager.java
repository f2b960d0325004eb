package com.alibaba.securitysdk.ssl;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server check against a trust store: the given key store, or the platform's trusted
 * certificates when it is null. Every check is handed to the platform's X509 trust manager for
 * that store, so an untrusted or expired server certificate fails the handshake; a server
 * certificate must then also pass the SDK's pin (TokenTrustManager, against raw/login). The SSL
 * context uses only this first trust manager of its list.
 */
public class SDKX509TrustManager implements X509TrustManager {

	private X509TrustManager standardTrustManager = null;
	private final TokenTrustManager pin = new TokenTrustManager();

	public SDKX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		factory.init(keystore);
		TrustManager[] trustmanagers = factory.getTrustManagers();
		for (TrustManager tm : trustmanagers) {
			if (tm instanceof X509TrustManager) {
				standardTrustManager = (X509TrustManager) tm;
				break;
			}
		}
		if (standardTrustManager == null) {
			throw new NoSuchAlgorithmException("no X509 trust manager found");
		}
	}

	public void checkClientTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		standardTrustManager.checkClientTrusted(certificates, authType);
	}

	public void checkServerTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		standardTrustManager.checkServerTrusted(certificates, authType);
		pin.checkServerTrusted(certificates, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return standardTrustManager.getAcceptedIssuers();
	}
}
