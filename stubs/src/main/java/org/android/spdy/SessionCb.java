/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Callbacks of a session: ping answered, connected, failed, closed.
 */
package org.android.spdy;

public interface SessionCb {
    void spdyPingRecvCallback(SpdySession session, long pingId, Object sessionUserData, int valueAddr);

    void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info);

    void spdySessionFailedError(SpdySession session, int error, Object sessionUserData);

    void spdySessionCloseCallback(SpdySession session, Object sessionUserData, SuperviseConnectInfo info);
}
