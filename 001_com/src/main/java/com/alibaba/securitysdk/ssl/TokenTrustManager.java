/*
 * Checks servers by public key. The constructor reads an X.509 certificate from the raw resource
 * named "login". checkServerTrusted scans the chain for the first certificate whose subject name
 * contains a fixed domain, checks that certificate's validity dates, and accepts the chain only if
 * its public key matches the one loaded. Any other outcome ends in a CertificateException.
 */
package com.alibaba.securitysdk.ssl;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TokenTrustManager implements X509TrustManager {

	/**
	 * Stays null if reading or parsing the resource fails, because the constructor only prints
	 * that exception.
	 */
	Certificate alipayCert = null;

	public TokenTrustManager() throws IOException, CertificateException {

		CertificateFactory certificatefactory = CertificateFactory.getInstance(
				"X.509"
				);
		InputStream alipayIn = null;

		try {
			alipayIn = SDKGlobal.getInstance()
					.getContextWrapper()
					.getResources()
					.openRawResource(SDKResource.getRaw(SDKGlobal.getInstance()
							.getContextWrapper(), "login"));

			alipayCert = certificatefactory.generateCertificate(alipayIn);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if(alipayIn != null) {
				alipayIn.close();
				alipayIn = null;
			}
		}
	}

	public void checkClientTrusted(X509Certificate[] ax509certificate, String s) {
	}

	public void checkServerTrusted(X509Certificate[] ax509certificate, String s)
			throws CertificateException {

		// Null certificates, null subjects and subjects without the domain are skipped. Only the
		// first matching certificate is compared, and the loop stops there whether or not it
		// matched.
		for (int i = 0; i < ax509certificate.length; i++) {

			X509Certificate x509Certificate = ax509certificate[i];
			
			if ( x509Certificate == null ) {
				continue;
			}
			
			if ( x509Certificate.getSubjectDN() == null ) {
				continue;
			}
			
			if ( x509Certificate.getSubjectDN().getName() == null ) {
				continue;
			}
			
			if (!x509Certificate.getSubjectDN().getName().contains("sdk-vendor.example")) {
				continue;
			}
            
			// Throws CertificateExpiredException or CertificateNotYetValidException, which ends
			// the check before the keys are compared.
			x509Certificate.checkValidity();
			
			// 公钥校验
			PublicKey pk = alipayCert.getPublicKey();
			// Keys are compared by their toString text, ignoring case, rather than by their
			// encoded bytes.
			if (x509Certificate.getPublicKey().toString().equalsIgnoreCase(pk.toString())) {
				return;
			}
			break;
		}

		// 公钥校验失败或未找到匹配证书，抛出异常
		throw new CertificateException("publicKey verify failed!");
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
