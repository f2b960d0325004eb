/*
 * Serves the RemoteNetwork binder interface by sending each request over SPDY through RequestTask.
 * The result is wrapped in a FutureResult whose target a FallbackListener can later replace with a
 * future from the HTTP RemoteNetworkDelegate. Blocking execute is built on sendAsync.
 * Persistent-connection requests and message listeners go straight to PersistentConnectionManager
 * and RemoteMessageListenerCenter.
 */
package anetwork.channel.spdy;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.persistent.PersistentConnectionManager;
import anetwork.channel.persistent.RemoteMessageListenerCenter;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.status.AppContext;
import anetwork.channel.http.RemoteNetworkDelegate;
import mtopsdk.common.util.SdkLog;

public class NetworkDelegate extends RemoteNetwork.Stub{
    private final String tag = "ANet.ANetworkDelegate";
    RemoteNetwork.Stub delegate = null;

    public NetworkDelegate(Context context) {
        AppContext.init(context);
        delegate = new RemoteNetworkDelegate(context);
    }


    /**
     * Waits up to 20 seconds on the asynchronous path, and any exception during the wait yields
     * null. A null callback leaves the listener flags at 0x08, so RequestTask picks
     * SpdyBufferedResult.
     */
    @Override
    public NetworkResponse execute(ParcelableRequest request) {
        ParcelableFuture future = sendAsync(request,null);
        NetworkResponse response = null;
        try {
            response = future.getResponse(20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    @Override
    public ParcelableFuture sendAsync(ParcelableRequest request, ParcelableNetworkListener callback) {

        RequestConfig requestConfig = new RequestConfig(request, RequestConfig.SPDY_VERSION);

        // Created without a target because FallbackListener needs this future before the task
        // exists; the SPDY future is attached after execute returns.
        FutureResult future = new FutureResult(null);

        RequestTask task = new RequestTask(requestConfig, null, null, new FallbackListener(this, callback,request,future));

        ParcelableFuture delegateFuture = task.execute();

        future.setDelegate(delegateFuture);

        return future;
    }


    @Override
    public void sendRequest(ParcelableRequest request){
         SdkLog.debug(tag, "[initPersistentRequest]");
        RequestConfig requestConfig = new RequestConfig(request, RequestConfig.SPDY_VERSION);
        PersistentConnectionManager.addTask(requestConfig);
    }

    @Override
    public void registerListener(ParcelableMsgListener listener,String host){
        RemoteMessageListenerCenter.addListener(listener, host);
    }

    @Override
    public void unregisterListener(ParcelableMsgListener listener){
        RemoteMessageListenerCenter.removeListener(listener);
    }

}
