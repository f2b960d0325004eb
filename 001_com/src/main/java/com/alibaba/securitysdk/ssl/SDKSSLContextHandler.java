/*
 * Keeps one process-wide TLS SSLContext, built lazily and rebuilt on demand. The context always
 * uses an SDKX509TrustManager and a TokenTrustManager, and it adds a client key from the stored
 * PKCS12 file only when the stored user id and P12 password are both non-empty. Both public
 * methods are synchronized on the class, so creating and replacing the cached context never run at
 * the same time. The cached context keeps its key material until recreateSSLContext runs, so
 * changed credentials take effect only after that call.
 */
package com.alibaba.securitysdk.ssl;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SDKSSLContextHandler {

	private static SSLContext sslcontext = null;

	@SuppressWarnings("resource")
	private static SSLContext createEasySSLContext() {
		SSLContext sslcontext = null;
		try {
			sslcontext = SSLContext.getInstance("TLS");
			TrustManager[] trustManagers = new TrustManager[]{new SDKX509TrustManager(null), new TokenTrustManager()};
			
			// Without a user id, or with an empty password, the context is built with trust
			// managers only, so no client certificate is offered.
			String userId = SDKDbHelper.getInstance().getUserId();
			if( StringUtils.isEmpty(userId) ) {
				sslcontext.init(null, trustManagers, null);
			} else {
				String password = SDKDbHelper.getInstance().getP12Password();
				if( StringUtils.isEmpty(password) ) {
					sslcontext.init(null, trustManagers, null);
				} else {
					KeyStore clientCertKeyStore = getClientCertKeyStore(SDKGlobal.getInstance().getCertFileName(), password);
					KeyManagerFactory keyFactory = KeyManagerFactory.getInstance("X509");
					keyFactory.init(clientCertKeyStore, password.toCharArray());
					sslcontext.init(keyFactory.getKeyManagers(), trustManagers, null);
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return sslcontext;
	}
	
	private static KeyStore getClientCertKeyStore( String certFileName, String password ) throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = null;
		
		InputStream inStream = null;
		try {
			// On FileNotFoundException or IOException the exception is printed and the same
			// KeyStore instance, not loaded, is returned to the caller.
			keyStore = KeyStore.getInstance("PKCS12");
			
			inStream = SDKDbHelper.getInstance().getP12File();
			keyStore.load(inStream, password.toCharArray());
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return keyStore;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if( inStream != null ) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return keyStore;
	}
	/**
	 * Get ssl context
	 * @return
	 */
	public static synchronized SSLContext getSSLContext() {
		
		// A null result is not kept as a real context, so the next call tries to build it again.
		if(sslcontext == null) {
			sslcontext = createEasySSLContext();
		}
		
		return sslcontext;
	}
	
	/**
	 * recreate ssl context
	 */
	public static synchronized void recreateSSLContext() {
		sslcontext = createEasySSLContext();
	}
}
