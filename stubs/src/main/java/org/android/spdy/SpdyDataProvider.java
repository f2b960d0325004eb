/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Body of a request, held in memory.
 */
package org.android.spdy;

public class SpdyDataProvider {
    byte[] data;

    public SpdyDataProvider(byte[] data) {
        this.data = data;
    }
}
