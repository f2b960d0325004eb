/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * The agent opens sessions and keeps the open ones, one per scheme, host and port, so that
 * later requests to the same place reuse them.
 */
package org.android.spdy;

import java.util.HashMap;
import java.util.Map;

public class SpdyAgent {
    private static final Map<SpdyVersion, SpdyAgent> agents = new HashMap<SpdyVersion, SpdyAgent>();

    private final SpdyVersion version;
    private volatile SpdySessionKind sessionKind;
    private final Map<String, SpdySession> sessions = new HashMap<String, SpdySession>();

    private SpdyAgent(SpdyVersion version, SpdySessionKind kind) {
        this.version = version;
        this.sessionKind = kind;
    }

    /**
     * One agent per version; a later call with another kind updates it.
     */
    public static synchronized SpdyAgent getInstance(SpdyVersion version, SpdySessionKind kind) {
        SpdyAgent agent = agents.get(version);
        if (agent == null) {
            agent = new SpdyAgent(version, kind);
            agents.put(version, agent);
        } else {
            agent.setSessionKind(kind);
        }
        return agent;
    }

    public void setSessionKind(SpdySessionKind kind) {
        this.sessionKind = kind;
    }

    public SpdySessionKind getSessionKind() {
        return sessionKind;
    }

    public SpdyVersion getVersion() {
        return version;
    }

    /**
     * The open session for the request's address, or null when there is none.
     */
    public SpdySession getSession(SpdyRequest request) {
        synchronized (sessions) {
            SpdySession session = sessions.get(request.getAuthority());
            return session != null && !session.isClosed() ? session : null;
        }
    }

    /**
     * Opens a session for the request's address (or takes the open one) and submits the request
     * on it. The session reports to sessionCb; sslCertcb, when given, is asked for its key once
     * as the session opens.
     */
    public SpdySession submitRequest(SpdyRequest request, SpdyDataProvider data, Object sessionUserData,
            Object streamUserData, Spdycb spdycb, SessionCb sessionCb, SslCertcb sslCertcb) {
        SpdySession session;
        boolean created = false;
        synchronized (sessions) {
            session = sessions.get(request.getAuthority());
            if (session == null || session.isClosed()) {
                session = new SpdySession(this, request.getAuthority(), request.getUrl().getProtocol(),
                        request.getHost(), request.getPort(), sessionUserData, sessionCb);
                sessions.put(request.getAuthority(), session);
                created = true;
            }
        }
        if (created && sslCertcb != null && "https".equalsIgnoreCase(request.getUrl().getProtocol())) {
            sslCertcb.getPublicKey(session);
        }
        session.submitRequest(request, data, streamUserData, spdycb);
        return session;
    }

    void removeSession(SpdySession session) {
        synchronized (sessions) {
            if (sessions.get(session.getAuthority()) == session) {
                sessions.remove(session.getAuthority());
            }
        }
    }
}
