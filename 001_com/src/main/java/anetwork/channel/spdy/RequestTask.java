/*
 * Turns one request context into a running SPDY request. It chooses a streaming AsyncResult or a
 * buffering SpdyBufferedResult from the listener's flags. It short-circuits to NoNetworkFuture
 * when the network type is NO. Whichever Future results is wrapped in a ParcelableFutureAdapter
 * for the binder side.
 */
package anetwork.channel.spdy;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureAdapter;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.request.RequestContext;
import anetwork.channel.status.NetworkStatusHelper;

import java.util.concurrent.Future;

public class RequestTask extends RequestContext {

    private ParcelableNetworkListener listener = null;

    private byte bitOne = 0x01;
    private byte bitTwo = 0x02;
    private byte bitFour = 0x04;
    private byte bitEight = 0x08;

    public RequestTask(RequestConfig requestConfig, ParcelableObject object, Handler handler, ParcelableNetworkListener listener) {
        super(requestConfig, object, handler, listener);
        this.listener = listener;
    }


    public ParcelableFuture execute() {

        // The result object is built even when the no-network branch below does not use it.
        AsyncResult result = supportsFlags(listener) ?
                new AsyncResult(request, callbackHandler, requestHelper) :
                new SpdyBufferedResult(request, callbackHandler, requestHelper);

        Future future;

        if (NetworkStatusHelper.NetType.NO == NetworkStatusHelper.getNetworkType()) {
            future = new NoNetworkFuture(-1, callbackHandler, requestHelper);
        } else {
            future = SpdyEngine.send(request, result);
        }
        return new ParcelableFutureAdapter(future);
    }

    /**
     * True only when the listener reports any of bits 0x01, 0x02 or 0x04. Flags 0x09 give 0x09 &
     * 0x07 = 1 and select AsyncResult, while the ListenerBase default 0x08 alone gives 0 and
     * selects buffering. A null listener or a RemoteException also gives false.
     */
    private boolean supportsFlags(ParcelableNetworkListener listener) {
        boolean isSupported = false;
        if (listener != null) {
            try {
                int flags = listener.getFlag();
                if ((flags & (bitOne | bitTwo | bitFour)) > 0) {
                    isSupported = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isSupported;
    }
}
