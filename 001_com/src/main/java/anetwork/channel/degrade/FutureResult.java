/*
 * Future handed to callers that can be repointed from the SPDY future to the HTTP retry's future.
 * Status calls go to the current delegate. Failures and a null delegate count as false.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.SdkLog;

public class FutureResult extends ParcelableFuture.ParcelableFutureStub {
	/**
	 * Volatile so that a refresh made on the callback thread is seen by a thread blocked in
	 * getResponse.
	 */
	volatile boolean refreshed = false;
	public ParcelableFuture delegate;

	@SuppressWarnings("unused")
	private FutureResult() {
	}

	public FutureResult(ParcelableFuture future) {
		this.delegate = future;
	}

	public void setDelegate(ParcelableFuture future) {
		this.delegate = future;
	}

	public void refreshDelegate(ParcelableFuture future) {
		SdkLog.warn("FutureResult", "[refreshDelegate]");
		refreshed = true;
		this.setDelegate(future);
	}

	@Override
	public boolean cancel(boolean canInterrupt) {
		boolean rel = false;
		if (delegate != null) {
			try {
				rel = delegate.cancel(canInterrupt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return rel;
	}

	@Override
	public boolean isDone() {
		boolean rel = false;
		if (delegate != null) {
			try {
				rel = delegate.isDone();
			} catch (Exception e) {
			}
		}
		return rel;
	}

	@Override
	public boolean isCancelled() {
		boolean rel = false;
		if (delegate != null) {
			try {
				rel = delegate.isCancelled();
			} catch (Exception e) {
			}
		}
		return rel;
	}

	@Override
	public NetworkResponse getResponse(long timeout) throws RemoteException {
		// A null delegate means the send failed, so there is no response.
		if (delegate == null) {
			return null;
		}
		NetworkResponse response = delegate.getResponse(timeout);
		if (refreshed) {
			refreshed = false;
			return getResponse(timeout);
		}
		return response;
	}

}
