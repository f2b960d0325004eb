package anetwork.channel.spdy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import anetwork.channel.scheduler.ScheduledTask;
import anetwork.channel.scheduler.TaskScheduler;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;

import org.android.spdy.SpdySession;

/**
 * Keeps one repeating ping timer per host for a SPDY session, every PING_INTERVAL (45000 ms). All
 * access to sessionTasks goes through lock.
 */
public class SessionAliveKeeper {
    private static final int PING_INTERVAL = 45 * 1000;

    /**
     * A plain HashMap, so it is read and written only while lock is held.
     */
    private static Map<String, SessionTask> sessionTasks = new HashMap();

    private static Lock lock = new ReentrantLock();

    /**
     * Scheduling starts inside the constructor, so creating a SessionTask already starts pinging.
     * The first run comes after PING_INTERVAL.
     */
    static class SessionTask {
        private SpdySession session;
        private ScheduledTask timer;

        public SessionTask(SpdySession session) {
            this.session = session;
            PingTask pingTask = new PingTask(this, session);
            timer = new ScheduledTask(pingTask, true, PING_INTERVAL);
            TaskScheduler.schedule(timer, PING_INTERVAL);
        }

        public SpdySession getSession() {
            return session;
        }

        public void cancelTimer() {
            timer.cancel();
        }

        public void resetTimer() {
            timer.reset(PING_INTERVAL);
        }

        public void ping() {
            session.submitPing();
        }

        public boolean isTimedOut() {
            return timer.timedOut;
        }
    }

    /**
     * 保持Session的存活状态
     *
     * @param host
     * @param session
     */
    public static void keepSessionAlive(String host, SpdySession session) {
        // Calls with a blank host or a null session are ignored.
        if (StringUtil2.isNotBlank(host) && session != null) {
            lock.lock();
            try {
                if (sessionTasks.containsKey(host)) {
                    SessionTask task = sessionTasks.get(host);
                    // The same session with a live timer only gets its countdown pushed back. A
                    // different or timed-out session has its old timer cancelled first, so that
                    // two timers never ping for one host.
                    if (session == task.getSession() && !task.isTimedOut()) {// 同一个Session无需更新
                        // 重置计时器
                        sessionTasks.get(host).resetTimer();
                        return;
                    } else { // Session已更新，需要替换更新
                        task.cancelTimer();
                        sessionTasks.remove(host);
                    }
                }

                if (SdkLog.isEnabled()) {
                    SdkLog.debug("anet.SessionAliveKeeper", "create session task. host=" + host + " session=" + session);
                }
                sessionTasks.put(host, new SessionTask(session));
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 取消指定的<code>Session</code>的存活检查任务
     *
     * @param session
     */
    public static void cancelSession(SpdySession session) {
        // Matches on session identity and removes only the first entry found. Removal happens
        // after the loop, not during iteration.
        lock.lock();
        try {
            String host = null;
            Iterator<Map.Entry<String, SessionTask>> iterator = sessionTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SessionTask> entry = iterator.next();
                if (entry.getValue().session == session) {
                    entry.getValue().cancelTimer();
                    host = entry.getKey();
                    if (SdkLog.isEnabled()) {
                        SdkLog.debug("anet.SessionAliveKeeper", "cancel session task. host=" + host + ";session=" + session);
                    }
                    break;
                }
            }
            if (host != null) {
                sessionTasks.remove(host);
            }
        } finally {
            lock.unlock();
        }
    }
}
