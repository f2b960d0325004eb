/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Public key a session would use for its 0-RTT handshake.
 */
package org.android.spdy;

public class SslPublickey {
    public byte[] module;
    public byte[] exponent;
    public int seqnum;
    public int error;
}
