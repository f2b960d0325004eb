/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * How a session connected: connectTime is the milliseconds the first connection took.
 */
package org.android.spdy;

public class SuperviseConnectInfo {
    public int connectTime;

    @Override
    public String toString() {
        return "SuperviseConnectInfo [connectTime=" + connectTime + "]";
    }
}
