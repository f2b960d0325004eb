/*
 * Per-key record in PersistentConnectionManager's connectionHolders. It holds the stream's request
 * settings, the listener that receives its data, and the bound session. The session stays null
 * until bindSession sets it, and scheduleRetry clears it again.
 */
package anetwork.channel.persistent;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.request.RequestConfig;

import org.android.spdy.SpdySession;

public class PersistentHolder {
    public RequestConfig request;
    public ParcelableNetworkListener listener;
    public SpdySession session;

    public RequestConfig getRequest() {
        return this.request;
    }

    public void setRequest(RequestConfig req) {
        this.request = req;
    }

    public ParcelableNetworkListener getListener() {
        return this.listener;
    }

    public void setListener(ParcelableNetworkListener listener) {
        this.listener = listener;
    }
}
