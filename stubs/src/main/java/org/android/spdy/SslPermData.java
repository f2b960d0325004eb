/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Handshake timings handed to SslCertcb.getPerformance; the stand-in does no handshake of its
 * own, so there are none.
 */
package org.android.spdy;

public class SslPermData {
}
