/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Callbacks of one stream, in the order a request runs: data sent, response headers, body
 * chunks, end of data, stream closed.
 */
package org.android.spdy;

import java.util.List;
import java.util.Map;

public interface Spdycb {
    void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData);

    void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, byte[] data, int length, Object streamUserData);

    void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyStreamCloseCallback(SpdySession session, long streamId, SpdyStatusCode statusCode, Object streamUserData, SuperviseData data);

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData);
}
