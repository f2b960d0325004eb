/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * One open stream of a session and the callback it reports to.
 */
package org.android.spdy;

public class SpdyStreamContext {
    public Spdycb callBack;
    public long streamId;
    public Object streamUserData;

    SpdyStreamContext(long streamId, Spdycb callBack, Object streamUserData) {
        this.streamId = streamId;
        this.callBack = callBack;
        this.streamUserData = streamUserData;
    }
}
