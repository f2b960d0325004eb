/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Kind of network a session is tuned for; kept by the agent, it changes nothing here.
 */
package org.android.spdy;

public enum SpdySessionKind {
    NONE_SESSION,
    TWO_G_SESSION,
    THREE_G_SESSION
}
