/*
 * X509 trust manager that forwards every client check, server check and accepted-issuer request to
 * the platform's default X509TrustManager. That manager is looked up again on each call from a
 * TrustManagerFactory built on the system key store. installTrustAllCertificates makes one shared
 * instance the trust manager of the default HttpsURLConnection socket factory. It also sets the
 * default hostname verifier to the current default.
 */
package com.alibaba.work.android.utils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    private static final X509Certificate[] acceptedIssuers = new X509Certificate[0];
    /**
     * Created on the first install call and reused after that.
     */
    private static TrustManager[] trustManagers;

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // If no platform manager can be obtained, an empty issuer list is returned instead of
            // an exception.
            return acceptedIssuers;
        }
    }

    /**
     * Algorithm or key store failures are rethrown as CertificateException, so the check methods
     * surface one exception type; a factory without an X509 manager also throws.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default trusted CAs.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * 安装使用系统默认校验的证书信任管理器
     */
    public static void installTrustAllCertificates() {

        // 使用系统默认的hostname校验
        HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        if (trustManagers == null) {
            trustManagers = new TrustManager[] { new TrustAllManager() };
        }

        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // This applies to every HttpsURLConnection created later in the process that does not set
        // its own socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
