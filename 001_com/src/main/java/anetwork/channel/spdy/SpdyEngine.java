/*
 * Sends requests over SPDY through one SpdyAgent per protocol major version and SSL mode. Agents
 * are created lazily under a read-write lock and retuned together when the network type changes.
 * While the app is in the foreground, send first makes sure a persistent session exists for the
 * host, then calls submit. Submit builds the SpdyRequest, reuses the agent's session or opens a
 * new one, and attaches the session to the result. Submit failures are logged, tracked and
 * reported to the result rather than thrown.
 */
package anetwork.channel.spdy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.android.spdy.RequestPriority;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

import anetwork.channel.monitor.ExceptionArgsBuilder;
import anetwork.channel.persistent.PersistentConnectionManager;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.status.NetworkStatusHelper;
import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.SdkLog;
import mtopsdk.xstate.XState;

public class SpdyEngine {
    /**
     * Keyed by major version followed by SSL mode, e.g. "30" for version 3 with mode 0; guarded by
     * rwLock.
     */
    private static Map<String, SpdyAgent> agents = new HashMap<>();

    private static SpdySessionKind sessionKind = SpdySessionKind.NONE_SESSION;

    private static ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static Lock readLock = rwLock.readLock();
    private static Lock writeLock = rwLock.writeLock();

    /**
     * In the background no persistent session is looked up or requested. In either case the
     * request is submitted right away, without waiting for the persistent session.
     */
    public static AsyncResult send(RequestConfig request, AsyncResult result) {
        if (!XState.isAppBackground()) {
            SpdySession mainStream = PersistentConnectionManager.getExistingSession(request.getUrl().getHost());

            if (mainStream == null) {
                PersistentConnectionManager.getSessionForHost(request.getUrl().getHost());
            } else {
                SdkLog.info("ANet.AEngine", "main stream has created");
            }

        } else {
            SdkLog.info("ANet.AEngine", "app is background");
        }
        return submit(request, result);
    }

    /**
     * The request time doubles as the sequence id passed to both start and the session. The
     * resolved URL is used when buildResolvedUrl returns one, otherwise the original URL.
     */
    public static AsyncResult submit(RequestConfig request, AsyncResult result) {
        SpdyAgent agent = getAgent(request);
        long requestTime = System.currentTimeMillis();
        Long seq = requestTime;
        String method = toHttpMethod(request.getMethod());
        URL url = request.buildResolvedUrl();
        if (url == null) {
            url = request.getUrl();
        }
        SpdyRequest req = new SpdyRequest(
                url,
                url.getHost(),
                url.getPort(),
                method,
                RequestPriority.DEFAULT_PRIORITY,
                false,
                request.getReadTimeout(),
                request.getConnectTimeout(),
                2
          );

        req.addHeaders(HeaderConverter.toSpdyHeaders(request.getHeaders()));

        byte[] body = request.getRequestBody();
        SpdyDataProvider data_prd = new SpdyDataProvider(body);
        SpdySession session = null;
        // A null agent, left when agent creation failed, makes getSession throw here; that is
        // caught below and reported through onSubmitError.
        try {
            session = agent.getSession(req);

            result.start(requestTime, seq);

            // An existing session takes the request directly; otherwise the agent opens one with a
            // SpdySessionCallback for session events and the request's SSL callback.
            if (session != null) {
                session.submitRequest(req, data_prd, seq, result);
            } else {
                session = agent.submitRequest(req, data_prd, null, seq, result, new SpdySessionCallback(), request.createSslCallback(result));
            }
        } catch (Throwable t) {
            SdkLog.warn("ANet.AEngine", "SpdyEngine.submitRequest() error ", t);
            Map<String, String> exargs = ExceptionArgsBuilder.build("SpdyEngine.submitRequest() error.", t, request);
            UTTracker.trackEvent("Page_Net_Exception", 65114, 221, "rt", request.getHost(), exargs);
            result.onSubmitError();
        }

        // Runs even after a submit failure, so the result may receive a null session, which cancel
        // checks for before resetting the stream.
        result.setSession(session);

        // Only sessions for SSL_NOT_ENCRYPT (mode 0) are registered with SessionAliveKeeper.
        if (request.getSslMode() == SslMode.SSL_NOT_ENCRYPT.getValue()) {
            SessionAliveKeeper.keepSessionAlive(request.getHost(), session);
        }

        // Any request to a host that has a persistent session restarts that session's heartbeat.
        SpdySession mainStream = PersistentConnectionManager.getExistingSession(request.getUrl().getHost());
        if (mainStream != null) {
            PersistentConnectionManager.restartHeartBeat(mainStream);
        }

        // Any error while building the dump is swallowed, so logging cannot fail the request.
        if (SdkLog.isEnabled()) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("**************SPDY-START*******************").append("\n")
                        .append("REQUEST_URL:" + url).append("\n")
                        .append("REQUEST_CONNECTTIMEOUT:" + request.getConnectTimeout()).append("\n")
                        .append("REQUEST_READTIMEOUT:" + request.getReadTimeout()).append("\n")
                        .append("REQUEST_METHOD:" + method).append("\n")
                        .append("REQUEST_HEADER:" + HeaderConverter.toSpdyHeaders(request.getHeaders())).append("\n")
                        .append("REQUEST_BODY:" + (body == null ? "" : new String(body))).append("\n")
                        .append("REQUEST_SSLMODE:" + request.getSslMode()).append("\n")
                        .append("[send socket] FINISH THREAD NAME: " + Thread.currentThread().getName() + " session :" + session).append("\n")
                        .append("****************SPDY-END*****************");
                SdkLog.info("ANet.AEngine", sb.toString());
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Maps EDGE, GPRS and CDMA to the 2G kind, G3 and G4 to the 3G kind, and NO and NONE to no
     * session. Any other type keeps the previous kind. The result is applied to every cached
     * agent; a read lock suffices because the map itself is not changed.
     */
    public static void updateSessionKind(NetworkStatusHelper.NetType type) {

        switch (type) {
            case NO:
            case NONE:
                sessionKind = SpdySessionKind.NONE_SESSION;
                break;
            case EDGE:
            case GPRS:
            case CDMA:
                sessionKind = SpdySessionKind.TWO_G_SESSION;
                break;

            case G3:
            case G4:
                sessionKind = SpdySessionKind.THREE_G_SESSION;
                break;
            default:
                break;
        }

        readLock.lock();
        try {
            for (SpdyAgent agent : agents.values()) {
                agent.setSessionKind(sessionKind);
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Checks under the read lock, then rechecks under the write lock before creating, so two
     * threads that both miss still create one agent per key. If SpdyAgent.getInstance throws, null
     * is returned and nothing is cached, so the next call tries again.
     */
    private static SpdyAgent getAgent(RequestConfig request) {
        int version = request.getProtocolVersion().getMajor();
        String key = String.valueOf(version) + request.getSslMode();
        SpdyAgent agent = null;

        readLock.lock();
        try {
            if (agents.containsKey(key)) {

                agent = agents.get(key);
            }
        } finally {
            readLock.unlock();
        }
        if (agent == null) {
            writeLock.lock();
            try {
                agent = agents.get(key);
                if (agent == null) {
                    try {
                        agent = SpdyAgent.getInstance(
                                  toSpdyVersion(version),
                                  sessionKind
                            );
                        agents.put(key, agent);
                    } catch (Throwable t) {
                        SdkLog.warn("ANet.AEngine", "new agent failed", t);
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }

        return agent;

    }

    /**
     * Only major version 2 maps to SPDY2; every other value, including 1, becomes SPDY3.
     */
    private static SpdyVersion toSpdyVersion(int version) {
        return (version == 2 ? SpdyVersion.SPDY2 : SpdyVersion.SPDY3);
    }

    /**
     * Matching is case-insensitive, so "post" becomes POST; any other method, including PUT or
     * null, is sent as GET.
     */
    private static String toHttpMethod(String method) {
        return "POST".equalsIgnoreCase(method) ? "POST" : "GET";
    }
}
