/*
 * Receives session-level events from the SPDY library for sessions opened by SpdyEngine.submit.
 * Each event is packed into a CallbackEvent and fanned out to every stream callback on that
 * session that implements EventCallback. A failed session is closed before its event is delivered.
 * A session close is not dispatched; it only removes the session from SessionAliveKeeper, and only
 * when connect info is supplied.
 */
package anetwork.channel.spdy;

import mtopsdk.common.util.SdkLog;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class SpdySessionCallback implements SessionCb {

    @Override
    public void spdyPingRecvCallback(SpdySession spdySession, long pingId, Object o, int valueAddr) {
        if (SdkLog.isEnabled()) {
            SdkLog.info("Anet.ASessionCallbackDispatcher", "[spdyPingRecvCallback]" + spdySession);
        }
        CallbackEvent event = new CallbackEvent();
        event.session = spdySession;
        event.pingId = pingId;
        event.context = o;
        event.type = CallbackEvent.EventType.SPDYPINGRECVCALLBACK;
        dispatch(spdySession, event);
    }

    @Override
    public void spdySessionConnectCB(SpdySession spdySession, SuperviseConnectInfo superviseConnectInfo) {
        if (SdkLog.isEnabled()) {
            SdkLog.info("Anet.ASessionCallbackDispatcher", "[spdySessionConnectCB]" + spdySession);
        }
        CallbackEvent event = new CallbackEvent();
        event.session = spdySession;
        event.connectInfo = superviseConnectInfo;
        event.type = CallbackEvent.EventType.SPDYSESSIONCONNECTCB;
        dispatch(spdySession, event);

    }

    @Override
    public void spdySessionFailedError(SpdySession spdySession, int errorcode, Object o) {
        SdkLog.info("Anet.ASessionCallbackDispatcher", "[spdySessionFailedError]");
        CallbackEvent event = new CallbackEvent();
        event.session = spdySession;
        event.errorCode = errorcode;
        event.type = CallbackEvent.EventType.SPDYSESSIONFAILEDERROR;
        dispatch(spdySession, event);
    }

    /**
     * Only logs an error when the session or event is null. The stream callbacks are fetched
     * before a failed session is closed, and the event reaches them after the close. Null
     * callbacks and callbacks not implementing EventCallback are skipped.
     */
    private void dispatch(SpdySession spdySession, CallbackEvent event) {
        SpdyStreamContext[] cbs = null;
        if ((spdySession != null) && (event != null)) {
            cbs = spdySession.getAllStreamCb();
            SdkLog.info("Anet.ASessionCallbackDispatcher", "[dispatcherCallBack] cb_size=" + (cbs == null ? 0 : cbs.length));

            if (CallbackEvent.EventType.SPDYSESSIONFAILEDERROR == event.type) {
                try {
                    spdySession.close();
                } catch (Throwable t) {
                    SdkLog.warn("Anet.ASessionCallbackDispatcher", "session colse() error", t);
                }
            }
            if (cbs != null) {

                for (int i = 0; i < cbs.length; i++) {
                    Spdycb spdycb = cbs[i].callBack;

                    if (spdycb != null) {

                        if (spdycb instanceof EventCallback) {

                            ((EventCallback) spdycb).onEvent(event);
                        }
                    }
                }
            } else {
                SdkLog.info("Anet.ASessionCallbackDispatcher", "cbs:" + cbs);
            }
        } else {
            SdkLog.error("Anet.ASessionCallbackDispatcher", "[dispatcherCallBack] session is null.");
        }
    }

    /**
     * Close events are not passed to streams; the presence of connect info is the only condition
     * for dropping keep-alive tracking.
     */
    @Override
    public void spdySessionCloseCallback(SpdySession spdySession, Object o, SuperviseConnectInfo superviseConnectInfo) {
        if (SdkLog.isEnabled()) {
            SdkLog.info("Anet.ASessionCallbackDispatcher", "[spdySessionCloseCallback]" + spdySession);
        }
        if (superviseConnectInfo != null) {
            SessionAliveKeeper.cancelSession(spdySession);
        }
    }
}
