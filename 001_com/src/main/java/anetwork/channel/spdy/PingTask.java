/*
 * Runnable that the session timer runs to ping a SPDY session while the app is in the foreground.
 * Once a ping fails with a SPDY error, it drops that session's keep-alive task.
 */
package anetwork.channel.spdy;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

import mtopsdk.xstate.XState;

class PingTask implements Runnable {
    final SessionAliveKeeper.SessionTask sessionTask;
    final SpdySession session;

    PingTask(SessionAliveKeeper.SessionTask sessionTask, SpdySession session) {
        this.sessionTask = sessionTask;
        this.session = session;
    }

    @Override
    public void run() {
        try {
            if (!XState.isAppBackground()) {
                sessionTask.ping();
            }
        } catch (SpdyErrorException ex) {
            // cancelSession matches by session object, not by host, so only the entry holding this
            // exact session is removed.
            SessionAliveKeeper.cancelSession(session);
        }
    }
}
