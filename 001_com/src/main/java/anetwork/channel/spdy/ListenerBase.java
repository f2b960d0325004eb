/*
 * Wraps a possibly null ParcelableNetworkListener and forwards progress, finish, response and
 * redirect calls to it. The boolean callbacks answer false when there is nothing to forward to.
 * Subclasses override only what they change.
 */
package anetwork.channel.spdy;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import mtopsdk.common.util.SdkLog;

public abstract class ListenerBase extends ParcelableNetworkListener.Stub {

    ParcelableNetworkListener listener;

    /**
     * Bit 0x08 is always OR'd into the reported flags, so getFlag never returns zero;
     * RequestTask.supportsFlags ignores this bit and tests only 0x01, 0x02 and 0x04.
     */
    private byte defaultFlags = 0x08;
    private byte flags = 0x00;


    public ListenerBase(ParcelableNetworkListener listener) {
        this.listener = listener;
        if(listener != null){
            try {
                // Merges in the wrapped listener's flags, e.g. 0x01 becomes 0x09 after the default
                // is added; if reading them throws RemoteException, only the default 0x08 remains.
                flags |= listener.getFlag();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        flags |= defaultFlags;
    }

    @Override
    public void onProgress(DefaultProgressEvent defaultProgressEvent, ParcelableObject parcelableObject)
            throws RemoteException {
        SdkLog.debug("ANet.RedirectDegradableListener", "[onDataReceived]" + defaultProgressEvent);
        if (listener != null) {
            listener.onProgress(defaultProgressEvent, parcelableObject);
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event, ParcelableObject pobj) throws RemoteException {
        SdkLog.debug("ANet.RedirectDegradableListener", "[onFinished]" + event);
        if (listener != null) {
            listener.onFinished(event, pobj);
        }
    }

    @Override
    public boolean onResponseReceived(int statusCode, ParcelableHeader parcelableHeader, ParcelableObject pobj)
            throws RemoteException {
        return listener != null && listener.onResponseReceived(statusCode, parcelableHeader, pobj);
    }

    @Override
    public byte getFlag() {
        return flags;
    }

    @Override
    public boolean onRedirect(int errorCode, String protocol, String host, int port) throws RemoteException {
        return listener != null && listener.onRedirect(errorCode, protocol, host, port);
    }
}
