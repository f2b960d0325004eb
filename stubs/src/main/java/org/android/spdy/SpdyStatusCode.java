/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Status a stream closes with.
 */
package org.android.spdy;

public enum SpdyStatusCode {
    SPDY_OK,
    SPDY_PROTOCOL_ERROR,
    SPDY_INVALID_STREAM,
    SPDY_REFUSED_STREAM,
    SPDY_CANCEL,
    SPDY_INTERNAL_ERROR,
    SPDY_FLOW_CONTROL_ERROR,
    SPDY_STREAM_IN_USE,
    SPDY_STREAM_ALREADY_CLOSED,
    SPDY_FRAME_TOO_LARGE,
    SPDY_STREAM_TIMEOUT,
    SPDY_STREAM_REQUESTCANCELLED
}
