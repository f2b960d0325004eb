/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Protocol version an agent speaks; the stand-in speaks HTTP/1.1 for both.
 */
package org.android.spdy;

public enum SpdyVersion {
    SPDY2,
    SPDY3
}
