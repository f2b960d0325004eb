/*
 * Adapts the binder ParcelableFuture to a java.util.concurrent Future for callers, and, built the
 * other way, a local Future to the binder side. Which field is set decides the path: each method
 * checks local first, then future. A RemoteException never escapes; it becomes false, done, or a
 * NetworkResponse of -1. get without a timeout waits at most DEFAULT_TIMEOUT.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future over a ParcelableFuture. With no future (the send failed) it is done at once with -1.
 * Built over a local Future instead, it is the ParcelableFuture handed across the binder.
 */
public class ParcelableFutureAdapter extends ParcelableFuture.ParcelableFutureStub implements Future<NetworkResponse> {

	/**
	 * Milliseconds that get() waits, that is 20 seconds.
	 */
	private static final long DEFAULT_TIMEOUT = 20000;

	/**
	 * At most one of future and local is set; both are null when asyncSend got no future.
	 */
	private final ParcelableFuture future;

	private final Future<?> local;

	public ParcelableFutureAdapter(ParcelableFuture future) {
		this.future = future;
		this.local = null;
	}

	public ParcelableFutureAdapter(Future<?> local) {
		this.future = null;
		this.local = local;
	}

	@Override
	public NetworkResponse getResponse(long timeout) {
		return get(timeout, TimeUnit.MILLISECONDS);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (local != null) {
			return local.cancel(mayInterruptIfRunning);
		}
		try {
			return future != null && future.cancel(mayInterruptIfRunning);
		} catch (RemoteException e) {
			return false;
		}
	}

	@Override
	public boolean isCancelled() {
		if (local != null) {
			return local.isCancelled();
		}
		try {
			return future != null && future.isCancelled();
		} catch (RemoteException e) {
			return false;
		}
	}

	@Override
	public boolean isDone() {
		if (local != null) {
			return local.isDone();
		}
		try {
			// A missing future counts as done since nothing is pending; a binder failure also
			// counts as done.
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
		if (local != null) {
			try {
				Object result = local.get(timeout, unit);
				// A result of another type, a timeout, an interruption or any failure all come
				// back as -1.
				return result instanceof NetworkResponse ? (NetworkResponse) result : new NetworkResponse(-1);
			} catch (Exception e) {
				return new NetworkResponse(-1);
			}
		}
		if (future == null) {
			return new NetworkResponse(-1);
		}
		try {
			// getResponse takes milliseconds, so the timeout is converted: 5 seconds becomes 5000.
			return future.getResponse(unit.toMillis(timeout));
		} catch (RemoteException e) {
			return new NetworkResponse(-1);
		}
	}
}
