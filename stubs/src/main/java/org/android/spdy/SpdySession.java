/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * A session to one scheme, host and port. Each stream is one HTTP/1.1 exchange over
 * HttpURLConnection on a worker thread, reported through the stream's Spdycb in the order the
 * library reports a SPDY stream. A ping opens a plain TCP connection to the host and port.
 */
package org.android.spdy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each stream as its own HTTP/1.1 exchange on a shared pool of daemon worker threads, with
 * its own connection. A SPDY session, by the protocol, instead multiplexes all of its streams over
 * one connection. A stream's callbacks follow the order send, response, data chunks (the last
 * carrying fin), then close. submitPing makes a new TCP connection and does not send a SPDY PING
 * frame over an existing one. Closing the session resets its open streams and removes the session
 * from its agent.
 */
public class SpdySession {
    /**
     * Error given to SessionCb.spdySessionFailedError when a connection can't be made.
     */
    public static final int CONNECT_FAILED = -2001;

    private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "spdy-stream-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final SpdyAgent agent;
    private final String authority;
    private final String scheme;
    private final String host;
    private final int port;
    private final Object sessionUserData;
    private final SessionCb sessionCb;
    private final Map<Long, Stream> streams = new LinkedHashMap<Long, Stream>();
    private long nextStreamId = 1;
    private long nextPingId = 1;
    private volatile boolean closed = false;
    private volatile boolean connected = false;

    SpdySession(SpdyAgent agent, String authority, String scheme, String host, int port,
            Object sessionUserData, SessionCb sessionCb) {
        this.agent = agent;
        this.authority = authority;
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.sessionUserData = sessionUserData;
        this.sessionCb = sessionCb;
    }

    String getAuthority() {
        return authority;
    }

    boolean isClosed() {
        return closed;
    }

    public String getDomain() {
        return host + ":" + port;
    }

    /**
     * Starts a stream for the request and returns its id; the callbacks come on a worker thread.
     */
    public int submitRequest(SpdyRequest request, SpdyDataProvider data, Object streamUserData, Spdycb spdycb) {
        if (closed) {
            throw new SpdyErrorException("session closed: " + authority, -1104);
        }
        Stream stream;
        synchronized (streams) {
            stream = new Stream(nextStreamId, request, data, streamUserData, spdycb);
            nextStreamId += 2;
            streams.put(stream.id, stream);
        }
        workers.execute(stream);
        return (int) stream.id;
    }

    /**
     * The open streams with their callbacks.
     */
    public SpdyStreamContext[] getAllStreamCb() {
        synchronized (streams) {
            SpdyStreamContext[] cbs = new SpdyStreamContext[streams.size()];
            int i = 0;
            for (Stream s : streams.values()) {
                cbs[i++] = new SpdyStreamContext(s.id, s.spdycb, s.streamUserData);
            }
            return cbs;
        }
    }

    /**
     * Stops a stream: its connection is dropped and it closes with the given status.
     */
    public int streamReset(long streamId, SpdyStatusCode statusCode) {
        Stream stream;
        synchronized (streams) {
            stream = streams.get(streamId);
        }
        if (stream != null) {
            stream.reset(statusCode);
        }
        return 0;
    }

    /**
     * Checks that the host still takes connections; the answer comes to SessionCb as a ping
     * received, or as a session failure.
     */
    public int submitPing() {
        if (closed) {
            throw new SpdyErrorException("session closed: " + authority, -1104);
        }
        final long pingId;
        synchronized (streams) {
            pingId = nextPingId++;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    if (sessionCb != null) {
                        sessionCb.spdyPingRecvCallback(SpdySession.this, pingId, sessionUserData, 0);
                    }
                } catch (IOException e) {
                    failed(CONNECT_FAILED);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Closes the session: open streams are dropped and SessionCb hears of the close.
     */
    public int close() {
        if (closed) {
            return 0;
        }
        closed = true;
        agent.removeSession(this);
        List<Stream> open;
        synchronized (streams) {
            open = new ArrayList<Stream>(streams.values());
        }
        for (Stream s : open) {
            s.reset(SpdyStatusCode.SPDY_CANCEL);
        }
        if (sessionCb != null) {
            sessionCb.spdySessionCloseCallback(this, sessionUserData, null);
        }
        return 0;
    }

    private void failed(int error) {
        if (sessionCb != null) {
            sessionCb.spdySessionFailedError(this, error, sessionUserData);
        } else {
            close();
        }
    }

    private void connectedOnce(long connectMillis) {
        boolean first;
        synchronized (this) {
            first = !connected;
            connected = true;
        }
        if (first && sessionCb != null) {
            SuperviseConnectInfo info = new SuperviseConnectInfo();
            info.connectTime = (int) connectMillis;
            sessionCb.spdySessionConnectCB(this, info);
        }
    }

    private void remove(Stream stream) {
        synchronized (streams) {
            streams.remove(stream.id);
        }
    }

    @Override
    public String toString() {
        return "SpdySession[" + authority + (closed ? ", closed" : "") + "]";
    }

    private class Stream implements Runnable {
        final long id;
        final SpdyRequest request;
        final SpdyDataProvider data;
        final Object streamUserData;
        final Spdycb spdycb;
        final SuperviseData supervise = new SuperviseData();
        private HttpURLConnection conn;
        private volatile SpdyStatusCode resetCode;
        private boolean ended = false;

        Stream(long id, SpdyRequest request, SpdyDataProvider data, Object streamUserData, Spdycb spdycb) {
            this.id = id;
            this.request = request;
            this.data = data;
            this.streamUserData = streamUserData;
            this.spdycb = spdycb;
        }

        void reset(SpdyStatusCode code) {
            resetCode = code;
            HttpURLConnection c = conn;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            boolean responded = false;
            try {
                supervise.sendStart = System.currentTimeMillis();
                conn = (HttpURLConnection) request.getUrl().openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setConnectTimeout(Math.max(request.getConnectTimeout(), 0));
                conn.setReadTimeout(Math.max(request.getReadTimeout(), 0));
                conn.setRequestMethod(request.getMethod());
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    // Pseudo-headers (":host", ...) belong to SPDY framing, not to HTTP/1.1.
                    if (h.getKey() != null && !h.getKey().startsWith(":") && h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                byte[] body = data != null ? data.data : null;
                boolean hasBody = body != null && body.length > 0 && !"GET".equals(request.getMethod());
                if (hasBody) {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                }
                long connectStart = System.currentTimeMillis();
                conn.connect();
                connectedOnce(System.currentTimeMillis() - connectStart);
                if (hasBody) {
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    supervise.sendSize = body.length;
                }
                supervise.sendEnd = System.currentTimeMillis();
                checkReset();
                if (spdycb != null) {
                    spdycb.spdyDataSendCallback(SpdySession.this, true, id, supervise.sendSize, streamUserData);
                }

                int status = conn.getResponseCode();
                supervise.responseStart = System.currentTimeMillis();
                Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                    if (h.getKey() != null) {
                        // SPDY header names are lower case.
                        headers.put(h.getKey().toLowerCase(), new ArrayList<String>(h.getValue()));
                    }
                }
                List<String> statusList = new ArrayList<String>();
                statusList.add(String.valueOf(status));
                headers.put(":status", statusList);
                checkReset();
                responded = true;
                if (spdycb != null) {
                    spdycb.spdyOnStreamResponse(SpdySession.this, id, headers, streamUserData);
                }

                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in != null) {
                    try {
                        // One chunk is held back so that the last one can carry fin.
                        byte[] pending = null;
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            checkReset();
                            if (pending != null && spdycb != null) {
                                spdycb.spdyDataChunkRecvCB(SpdySession.this, false, id, pending, pending.length, streamUserData);
                            }
                            pending = new byte[n];
                            System.arraycopy(buf, 0, pending, 0, n);
                            supervise.recvSize += n;
                        }
                        if (pending != null && spdycb != null) {
                            spdycb.spdyDataChunkRecvCB(SpdySession.this, true, id, pending, pending.length, streamUserData);
                        }
                    } finally {
                        in.close();
                    }
                }
                supervise.responseEnd = System.currentTimeMillis();
                checkReset();
                if (spdycb != null) {
                    spdycb.spdyDataRecvCallback(SpdySession.this, true, id, supervise.recvSize, streamUserData);
                }
                end(SpdyStatusCode.SPDY_OK);
            } catch (ResetException e) {
                end(resetCode);
            } catch (IOException e) {
                if (resetCode != null) {
                    end(resetCode);
                } else if (!responded && (e instanceof ConnectException || e instanceof UnknownHostException
                        || e instanceof NoRouteToHostException || (e instanceof SocketTimeoutException && !connected))) {
                    // The host could not be reached: the whole session failed.
                    remove(this);
                    failed(CONNECT_FAILED);
                } else if (e instanceof SocketTimeoutException) {
                    end(SpdyStatusCode.SPDY_STREAM_TIMEOUT);
                } else {
                    end(SpdyStatusCode.SPDY_INTERNAL_ERROR);
                }
            } catch (RuntimeException e) {
                end(resetCode != null ? resetCode : SpdyStatusCode.SPDY_INTERNAL_ERROR);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                remove(this);
            }
        }

        private void checkReset() throws ResetException {
            if (resetCode != null) {
                throw new ResetException();
            }
        }

        private void end(SpdyStatusCode code) {
            if (ended) {
                return;
            }
            ended = true;
            remove(this);
            if (spdycb != null) {
                spdycb.spdyStreamCloseCallback(SpdySession.this, id, code, streamUserData, supervise);
            }
        }
    }

    private static class ResetException extends IOException {
    }
}
