/*
 * Checks that SDKX509TrustManager accepts a certificate only if the given key store trusts it and
 * it also holds the pinned key. Two certificates are read from PKCS12 test resources and both are
 * put into one trust store. Only the server certificate passes; the other must be rejected with a
 * CertificateException.
 */
package com.alibaba.securitysdk.ssl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SDKX509TrustManagerTest {

    private static X509Certificate certificate(String store, String alias) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = SDKX509TrustManagerTest.class.getResourceAsStream(store);
        // Both test key stores are opened with the same store password.
        ks.load(in, "changeit".toCharArray());
        in.close();
        return (X509Certificate) ks.getCertificate(alias);
    }

    @Test
    public void aTrustedServerMustAlsoHoldThePinnedKey() throws Exception {
        X509Certificate server = certificate("/stub-tls.p12", "stub");
        X509Certificate other = certificate("/stub-client.p12", "client");
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null input creates an empty store, to which the entries are then added.
        trusted.load(null, null);
        trusted.setCertificateEntry("server", server);
        trusted.setCertificateEntry("other", other);
        SDKX509TrustManager manager = new SDKX509TrustManager(trusted);

        manager.checkServerTrusted(new X509Certificate[] {server}, "RSA");
        try {
            // This certificate is in the trust store, so only the pin check can reject it.
            manager.checkServerTrusted(new X509Certificate[] {other}, "RSA");
            fail("a certificate without the pinned key was trusted");
        } catch (CertificateException expected) {
        }
    }
}
