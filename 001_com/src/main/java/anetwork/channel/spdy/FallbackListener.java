/*
 * Forwards listener callbacks through ListenerBase and overrides isCancelled. When that is called,
 * it resends the original request through NetworkDelegate's delegate with the wrapped listener,
 * then points the FutureResult at the new future. It returns true only when that delegate exists;
 * otherwise nothing is resent.
 */
package anetwork.channel.spdy;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.FutureResult;

class FallbackListener extends  ListenerBase{
    final NetworkDelegate outer;
    final ParcelableRequest request;
    final FutureResult future;

    FallbackListener(NetworkDelegate outer, ParcelableNetworkListener listener, ParcelableRequest request, FutureResult future) {
        super(listener);
        this.outer = outer;
        this.request = request;
        this.future = future;
    }

    @Override
    public boolean isCancelled() throws RemoteException {
        boolean isFallBack = false;
        // resend the request through the fallback delegate and swap the future's target
        if (outer.delegate != null) {
            ParcelableFuture delegateFuture = outer.delegate.sendAsync(request, listener);
            future.refreshDelegate(delegateFuture);
            isFallBack = true;
        }
        return isFallBack;
    }
}
