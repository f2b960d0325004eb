/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Thrown by a session that can no longer be used.
 */
package org.android.spdy;

public class SpdyErrorException extends RuntimeException {

    private final int error;

    public SpdyErrorException(String message, int error) {
        super(message);
        this.error = error;
    }

    public int SpdyErrorGetCode() {
        return error;
    }
}
