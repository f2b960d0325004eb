/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Timings of one stream, in milliseconds, and the bytes it sent and received.
 */
package org.android.spdy;

public class SuperviseData {
    public long sendStart;
    public long sendEnd;
    public long responseStart;
    public long responseEnd;
    public int sendSize;
    public int recvSize;

    @Override
    public String toString() {
        return "SuperviseData [send=" + (sendEnd - sendStart) + "ms/" + sendSize + "B, recv="
                + (responseEnd - responseStart) + "ms/" + recvSize + "B]";
    }
}
