/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Certificate callbacks of an encrypted session. The stand-in carries https over the platform's
 * TLS, so it asks the callback for its key once when a session opens and reports the result.
 */
package org.android.spdy;

public interface SslCertcb {
    int putCertificate(SpdySession session, byte[] certs, int seqnum);

    SslPublickey getPublicKey(SpdySession session);

    void getPerformance(SpdySession session, SslPermData data);
}
