package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future over a ParcelableFuture. With no future (the send failed) it is done at once with -1.
 */
public class ParcelableFutureAdapter implements Future<NetworkResponse> {

	private static final long DEFAULT_TIMEOUT = 20000;

	private final ParcelableFuture future;

	public ParcelableFutureAdapter(ParcelableFuture future) {
		this.future = future;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		try {
			return future != null && future.cancel(mayInterruptIfRunning);
		} catch (RemoteException e) {
			return false;
		}
	}

	@Override
	public boolean isCancelled() {
		try {
			return future != null && future.isCancelled();
		} catch (RemoteException e) {
			return false;
		}
	}

	@Override
	public boolean isDone() {
		try {
			return future == null || future.isDone();
		} catch (RemoteException e) {
			return true;
		}
	}

	@Override
	public NetworkResponse get() {
		return get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
	}

	@Override
	public NetworkResponse get(long timeout, TimeUnit unit) {
		if (future == null) {
			return new NetworkResponse(-1);
		}
		try {
			return future.getResponse(unit.toMillis(timeout));
		} catch (RemoteException e) {
			return new NetworkResponse(-1);
		}
	}
}
