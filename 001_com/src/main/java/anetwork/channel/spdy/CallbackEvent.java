/*
 * Plain holder passed to EventCallback.onEvent; which fields SpdySessionCallback fills depends on
 * the event type.
 */
package anetwork.channel.spdy;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public  class CallbackEvent {
    public enum EventType{SPDYPINGRECVCALLBACK,SPDYSESSIONCONNECTCB,SPDYSESSIONFAILEDERROR};

    SpdySession session;

    long pingId;

    Object context;

    SuperviseConnectInfo connectInfo;

    int errorCode;

    EventType type;

}
