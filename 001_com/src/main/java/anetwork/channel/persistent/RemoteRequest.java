/*
 * Builds a PersistentResultHandler from the request, callbackHandler and requestHelper inherited
 * from RequestContext, submits it with the request to SpdyEngine, starts the handler's heartbeat
 * after submission and returns the handler to the caller.
 */
package anetwork.channel.persistent;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.request.RequestContext;
import anetwork.channel.spdy.SpdyEngine;

public class RemoteRequest extends RequestContext {

	public RemoteRequest(RequestConfig config, ParcelableObject params, Handler callbackHandler, ParcelableNetworkListener listener) {
		super(config, params, callbackHandler, listener);
	}

	public PersistentResultHandler startRequest() {
		
		PersistentResultHandler persistentHandler = new PersistentResultHandler(request, callbackHandler, requestHelper);
		SpdyEngine.submit(request, persistentHandler);
		persistentHandler.startHeartBeat();
		return persistentHandler;
	}
}
