/*
 * Keeps one persistent stream configuration per "host:port" key and opens, tracks and reopens the
 * SPDY session for it. addTask registers or refreshes a holder in connectionHolders.
 * getSessionForHost maps the single accepted host name to a stored key and calls createMainStream,
 * which starts a RemoteRequest. bindSession then records the session both in the holder and in
 * sessionCallbacks, so restartHeartBeat can find the result handler. On failure the handler calls
 * scheduleRetry, which unbinds the session and schedules RetryRunnable after a random delay. Both
 * maps are static and guarded by locking on the map itself.
 */
package anetwork.channel.persistent;

import android.text.TextUtils;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelablePersistentRetryHandler;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.scheduler.ScheduledTask;
import anetwork.channel.scheduler.TaskScheduler;
import anetwork.channel.util.PreferenceStore;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.SdkLog;

import org.android.spdy.SpdySession;

public class PersistentConnectionManager {
    private static final String TAG = "ANet.PersistentEngine";
    /**
     * Maps a live session to the handler that runs its heartbeat. Entries are added in bindSession
     * and removed in scheduleRetry.
     */
    private static final HashMap<SpdySession, PersistentResultHandler> sessionCallbacks = new HashMap<SpdySession, PersistentResultHandler>();
    /**
     * Holds one holder per key built by buildKey. Holders are not removed here; only their session
     * is cleared.
     */
    private static final HashMap<String, PersistentHolder> connectionHolders = new HashMap<String, PersistentHolder>();

    public static void addTask(RequestConfig request) {
        SdkLog.info(TAG, "[addTask]");
        String key = buildKey(request.getHost(), request.getPortString());
        if (TextUtils.isEmpty(key)) {
            SdkLog.info(TAG, "key is empty");
            return;
        }
        PersistentHolder holder;
        synchronized (connectionHolders) {
            // An existing holder keeps its RequestConfig, listener and any bound session. Only the
            // inner request is replaced with the new one's, so the holder's interval and retry
            // count carry over.
            if (connectionHolders.get(key) != null) {
                holder = connectionHolders.get(key);
                holder.request.setRequest(request.getRequest());
                SdkLog.info(TAG, "current heartbeat:" + holder.request.getRequestTime());
            } else {
                holder = new PersistentHolder();
                holder.setRequest(request);
                // A new holder gets a MessageDispatcher as its listener, so data pushed on this
                // key's stream reaches the remote message listeners.
                holder.setListener(new ParcelableNetworkListenerWrapper(new MessageDispatcher(), null, null));
            }
            //push to the HashMap
            connectionHolders.put(key, holder);
        }
    }

    /**
     * Returns only an already bound session. When this call starts a new stream, createMainStream
     * returns null, and the bound session is seen on a later call. Any host other than the one
     * fixed name yields null.
     */
    public synchronized static SpdySession getSessionForHost(String host) {
        SpdySession session = null;
        HostPort hostKey = resolveHostKey(host);
        if (hostKey != null) {
            session = createMainStream(hostKey.host, hostKey.port);
        }
        return session;
    }

    /**
     * Runs under the class lock and then the RequestConfig's lock, so two callers for the same key
     * cannot both start a stream. It returns the existing session if one is bound; otherwise it
     * tries to start one and returns null, and every early return also yields null.
     */
    private synchronized static SpdySession createMainStream(String host, String port) {
        SpdySession session = null;
        // No stream is created while XState.isAppBackground() is true.
        if (mtopsdk.xstate.XState.isAppBackground()) {
            SdkLog.info(TAG, "app is background ,not need create MainStream");
        } else {
            SdkLog.info(TAG, "app is foreground,create MainStream");
            String key = buildKey(host, port);
            if (!TextUtils.isEmpty(key)) {
                RequestConfig request = getTaskForKey(key);
                if (request == null) {
                    SdkLog.info(TAG, "Not found persistent request ip:prot=" + key);
                } else {
                    SpdySession mSession = null;
                    synchronized (request) {
                        mSession = getMainStreamSession(host, port);
                        if (mSession != null) {
                            SdkLog.debug(TAG, "Persistent Link has Created, Return");
                            session = mSession;
                        } else {
                            // Once the retry budget is used up, a new stream is allowed only if
                            // the last start was more than 86400000 ms (24 hours) ago. Math.abs
                            // makes a clock set backwards count as recent too. Example: a last
                            // start 25 hours ago resets the count and continues; 3 hours ago
                            // returns null.
                            if (!request.shouldRetry()) {
                                long dayTime = Math.abs(System.currentTimeMillis() - PreferenceStore.getLong("LAST_PERSISTENT_DATE"));
                                if (dayTime <= 86400000) {
                                    SdkLog.info(TAG, "main stream has created more than max times");
                                    return session;
                                } else {
                                    request.resetRetryCount();
                                }
                            }

                            // When a retry handler is attached, its URL replaces the request URL.
                            // An empty URL, or any exception from the remote call or the URL
                            // constructor, abandons this attempt.
                            ParcelablePersistentRetryHandler retryHandler = request.getRequestObject();
                            if (retryHandler != null) {
                                try {
                                    String retryUrl = retryHandler.getRetryUrl();
                                    if (TextUtils.isEmpty(retryUrl)) {
                                        SdkLog.info(TAG, "retry url is null or blank");
                                        return session;
                                    }

                                    request.setUrl(new URL(retryUrl));
                                } catch (Exception exception) {
                                    SdkLog.debug(TAG, "getRetry error", exception);
                                    return session;
                                }
                            }

                            ParcelableNetworkListener listener = getListener(key);
                            if (listener == null) {
                                SdkLog.info(TAG, "main stream's listener is null,return");
                            } else {
                                long begin = System.currentTimeMillis();
                                // If getSession() returns null, bindSession stores null in the
                                // holder and adds nothing to sessionCallbacks.
                                PersistentResultHandler asyncResult = new RemoteRequest(request, null, null, listener).startRequest();
                                SpdySession spdySession = asyncResult.getSession();
                                bindSession(host, port, spdySession, asyncResult);
                                // The time is stored on every start attempt, so the 24-hour check
                                // above measures from the most recent attempt.
                                PreferenceStore.putLong("LAST_PERSISTENT_DATE", System.currentTimeMillis());
                                request.incrementRetryCount();
                                long end = System.currentTimeMillis();
                                SdkLog.info(TAG, "retry time:" + request.getRetryCount() + " consume:" + (end - begin));
                            }
                        }
                    }
                }
            }
        }
        return session;
    }

    /**
     * Restarts the heartbeat for a session. It only logs when the session is not in
     * sessionCallbacks, for example after scheduleRetry removed it.
     */
    public static void restartHeartBeat(SpdySession session) {
        PersistentResultHandler asyncResult = null;
        // Only the lookup holds the map lock; reset() runs outside it under the handler's own
        // lock.
        synchronized (sessionCallbacks) {
            asyncResult = sessionCallbacks.get(session);
        }
        if (asyncResult != null) {
            asyncResult.reset();
        } else {
            SdkLog.info(TAG, "cannot found main stream callback");
        }
    }

    /**
     * Like getSessionForHost, but never starts a stream. It returns null for any other host or
     * when no session is bound.
     */
    public static SpdySession getExistingSession(String host) {
        SpdySession mSession = null;
        HostPort hostKey = resolveHostKey(host);
        if (hostKey != null) {
            mSession = getMainStreamSession(hostKey.host, hostKey.port);
        }
        return mSession;
    }

    private static SpdySession getMainStreamSession(String host, String port) {
        SpdySession session = null;
        synchronized (connectionHolders) {
            String key = buildKey(host, port);
            PersistentHolder holder = connectionHolders.get(key);
            if (holder != null) {
                session = holder.session;
            }
            SdkLog.info(TAG, "[getMainStreamSession] session:" + session);
        }
        return session;
    }

    //bind the spdysession with PersistentResultHandle
    private static void bindSession(String host, String port, SpdySession session, PersistentResultHandler persistentResultHandler) {
        // The check and the binding happen under the handler's lock. A handler already cancelled
        // or done is recorded in neither map.
        if (persistentResultHandler != null) {
            synchronized (persistentResultHandler) {
                if (persistentResultHandler.isCancelled() || persistentResultHandler.isDone()) {
                    SdkLog.info(TAG, "persistener request has finished or be canceled");
                    return;
                } else {
                    synchronized (connectionHolders) {
                        String key = buildKey(host, port);
                        PersistentHolder holder = connectionHolders.get(key);
                        if (holder != null) {
                            holder.session = session;
                        }
                    }
                    synchronized (sessionCallbacks) {
                        if (session != null) {
                            sessionCallbacks.put(session, persistentResultHandler);
                        }
                    }
                }
            }
        }
    }

    private static ParcelableNetworkListener getListener(String key) {
        synchronized (connectionHolders) {
            ParcelableNetworkListener listener = null;
            if (!TextUtils.isEmpty(key) && connectionHolders.containsKey(key)) {
                PersistentHolder holder = connectionHolders.get(key);
                if (holder != null) {
                    listener = holder.getListener();
                }
            }
            return listener;
        }
    }

    private static RequestConfig getTaskForKey(String key) {
        synchronized (connectionHolders) {
            RequestConfig request = null;
            if (!TextUtils.isEmpty(key) && connectionHolders.containsKey(key)) {
                PersistentHolder holder = connectionHolders.get(key);
                request = holder.getRequest();
            }
            return request;
        }
    }

    /**
     * Unbinds the key's session from both maps first. Until a new stream is bound,
     * getExistingSession returns null and restartHeartBeat finds no handler.
     */
    public static void scheduleRetry(String host, String port) {
        String key = buildKey(host, port);
        if (!TextUtils.isEmpty(key)) {
            SpdySession session = getMainStreamSession(host, port);
            if (session != null) {
                synchronized (sessionCallbacks) {
                    sessionCallbacks.remove(session);
                }
            }

            synchronized (connectionHolders) {
                PersistentHolder holder = connectionHolders.get(key);
                if (holder != null) {
                    holder.session = null;
                }
            }

            ScheduledTask task = new ScheduledTask(new RetryRunnable(host, port));
            // The cast applies before the multiplication, so the delay is a whole number of
            // seconds from 0 to 29. Example: Math.random() = 0.517 gives 15.51, truncated to 15,
            // so 15000 ms.
            int delay = (int) (Math.random() * 30.0) * 1000;
            TaskScheduler.schedule(task, (long) delay);
            SdkLog.info(TAG, "延时多少毫秒:" + delay);
        }
    }

    /**
     * The result of createMainStream is discarded; a stream started here is reached through the
     * maps afterwards.
     */
    static void retryMainStream(String host, String port) {
        SdkLog.info(TAG, "try to retry()");
        createMainStream(host, port);
    }


    /**
     * Returns "host:port", or null when host is empty; every caller treats a null key as nothing
     * to do.
     */
    private static String buildKey(String host, String port) {
        String key = null;
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port + "")) {
            key = host + ":" + port;
        }
        return key;
    }

    /**
     * Accepts only one fixed host name, compared case-insensitively; any other host gives null.
     * For that host it returns the first key, in HashMap iteration order, that splits on ':' into
     * exactly two parts. With several holders the pick is therefore not predictable, and a key
     * with more than one colon is skipped. If no key qualifies, a HostPort with null fields is
     * returned, which later yields a null key and no session.
     */
    private static HostPort resolveHostKey(String host) {
        HostPort hostKey = null;
        if (TextUtils.isEmpty(host) || !"api.mobile.example".equalsIgnoreCase(host)) {
            return hostKey;
        } else {
            hostKey = new HostPort();
            synchronized (connectionHolders) {
            if (connectionHolders.size() > 0) {
                for (String key : connectionHolders.keySet()) {
                    String kv[] = null;
                    if (!TextUtils.isEmpty(key)) {
                        kv = key.split(":");
                        if (kv != null && kv.length == 2) {
                            hostKey.host = kv[0];
                            hostKey.port = kv[1];
                        } else {
                            SdkLog.info(TAG, "kv == null or lenght !=2");
                            continue;
                        }
                        break;
                    } else {
                        SdkLog.info(key, "persister config key is empty");
                    }
                }
            }
            }

        }
        return hostKey;
    }

    /**
     * Mutable pair of host and port strings split from a connectionHolders key.
     */
    static class HostPort {
        public String host;
        public String port;

        HostPort() {
        }
    }
}
