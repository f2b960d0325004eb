/*
 * Listener that forwards progress, finish, response and cancel queries to a wrapped listener and
 * skips each call when the wrapped listener is null. It refuses redirects and reports no flags, so
 * a request using it is never downgraded again. HttpFallbackListener extends it to count
 * successful HTTP retries.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

class ForwardingListener extends ParcelableNetworkListener.Stub {

	ParcelableNetworkListener delegate;


	public ForwardingListener(ParcelableNetworkListener listener) {
		this.delegate = listener;
	}

	@Override
	public void onProgress(DefaultProgressEvent progressEvent, ParcelableObject object) throws RemoteException {
		if (delegate != null) {
			delegate.onProgress(progressEvent, object);
		}
		
	}

	@Override
	public void onFinished(DefaultFinishEvent finishEvent, ParcelableObject object) throws RemoteException {
		if (delegate != null) {
			delegate.onFinished(finishEvent, object);
		}
		
	}
	
	

	@Override
	public boolean onResponseReceived(int resultCode, ParcelableHeader header, ParcelableObject response) throws RemoteException {
		if (delegate != null) {
			return delegate.onResponseReceived(resultCode, header, response);
		}
		return false;
	}

	@Override
	public boolean onRedirect(final int errorCode, String newProtocol, String newHost, int newPort) {
		// Returning false declines the redirect, so an HTTP retry cannot start another downgrade.
		return false;
	}


	@Override
	public byte getFlag() {
		// A flag of 0 leaves the degradable bit unset, unlike DegradableListener.
		return 0;
	}
	
	@Override
	public boolean isCancelled() throws RemoteException {
		if (delegate != null){
			return delegate.isCancelled();
		}
		return false;
	}

}
