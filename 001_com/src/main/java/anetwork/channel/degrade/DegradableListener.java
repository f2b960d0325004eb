/*
 * Listener wrapper handed to the SPDY path so that a redirect callback can start a downgrade. It
 * forwards progress, finish, response and cancel queries to the caller's listener when one exists.
 * Subclasses supply onRedirect. Its flag combines the wrapped listener's flag with the degradable
 * bit.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

import mtopsdk.common.util.SdkLog;

public abstract class DegradableListener extends ParcelableNetworkListener.Stub {
	private static final String TAG = "ANet.DegradableListenerImpl";

	ParcelableNetworkListener delegate;
	/**
	 * Bitmask reported by getFlag; it is built once in the constructor and never changed after
	 * that.
	 */
	private byte flags = 0;
	// flag bit marking this listener as able to degrade
	private byte defaultFlags = 8;

	public DegradableListener(ParcelableNetworkListener listener) {
		this.delegate = listener;
		if (delegate != null) {
			try {
				// If the remote getFlag call fails, only the degradable bit is set.
				flags |= delegate.getFlag();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// The degradable bit is ORed in last, so it is set even when there is no wrapped listener
		// or its flag could not be read.
		flags |= defaultFlags;
	}

	@Override
	public void onProgress(DefaultProgressEvent progressEvent, ParcelableObject object) throws RemoteException {
		SdkLog.debug(TAG, "[onDataReceived]" + progressEvent);
		if (delegate != null) {
			delegate.onProgress(progressEvent, object);
		}
		
	}

	@Override
	public void onFinished(DefaultFinishEvent finishEvent, ParcelableObject object) throws RemoteException {
		SdkLog.debug(TAG, "[onFinished]" + finishEvent);
		if (delegate != null) {
			delegate.onFinished(finishEvent, object);
		}
		
	}

	@Override
	public boolean onResponseReceived(int resultCode, ParcelableHeader header, ParcelableObject object) throws RemoteException {
		if (delegate != null) {
			return delegate.onResponseReceived(resultCode, header, object);
		}
		// With no wrapped listener the response is reported as not handled.
		return false;
	}

	@Override
	public byte getFlag() {
		return flags;
	}
	
	@Override
	public boolean isCancelled() throws RemoteException {
		if (delegate != null){
			return delegate.isCancelled();
		}
		return false;
	}

}
