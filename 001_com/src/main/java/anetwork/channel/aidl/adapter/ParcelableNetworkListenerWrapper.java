/*
 * Receives network callbacks over the binder and passes them to the caller's NetworkListener. Each
 * callback checks which NetworkCallback sub-interfaces the listener implements and skips the
 * others; getFlag reports the same choice as bits. dispatch decides the thread: the handler's, or
 * the calling thread when there is none.
 */
package anetwork.channel.aidl.adapter;

import android.os.Handler;

import anetwork.channel.NetworkCallback;
import anetwork.channel.NetworkListener;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

/**
 * Turns the binder callbacks into NetworkCallback calls on the caller's listener, posted to the
 * handler when there is one. The caller's context object goes back with every callback.
 */
public class ParcelableNetworkListenerWrapper extends ParcelableNetworkListener.Stub {

	private final NetworkListener listener;
	private final Handler handler;
	private final Object context;

	public ParcelableNetworkListenerWrapper(NetworkListener listener, Handler handler, Object context) {
		this.listener = listener;
		this.handler = handler;
		this.context = context;
	}

	/**
	 * With a handler, callbacks run on its thread in the order they were posted; without one they
	 * run on the thread that delivered the callback.
	 */
	private void dispatch(Runnable runnable) {
		if (handler != null) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	@Override
	public void onProgress(final DefaultProgressEvent event, ParcelableObject object) {
		if (listener instanceof NetworkCallback.ProgressListener) {
			dispatch(new Runnable() {
				@Override
				public void run() {
					((NetworkCallback.ProgressListener) listener).onDataReceived(event, context);
				}
			});
		}
	}

	@Override
	public void onFinished(final DefaultFinishEvent event, ParcelableObject object) {
		if (listener instanceof NetworkCallback.FinishListener) {
			dispatch(new Runnable() {
				@Override
				public void run() {
					((NetworkCallback.FinishListener) listener).onFinished(event, context);
				}
			});
		}
	}

	@Override
	public boolean onResponseReceived(final int resultCode, final ParcelableHeader header, ParcelableObject object) {
		if (listener instanceof NetworkCallback.ResponseCodeListener) {
			// Answered at once when there is no handler; posted calls cannot stop the body.
			if (handler == null) {
				// The listener's own answer becomes the binder reply.
				return ((NetworkCallback.ResponseCodeListener) listener).onResponseCode(resultCode,
						header == null ? null : header.getHeader(), context);
			}
			dispatch(new Runnable() {
				@Override
				public void run() {
					((NetworkCallback.ResponseCodeListener) listener).onResponseCode(resultCode,
							header == null ? null : header.getHeader(), context);
				}
			});
		}
		// True when the listener has no ResponseCodeListener or when the call was posted.
		return true;
	}

	@Override
	public byte getFlag() {
		// Bits: 1 finish, 2 progress, 4 response code. A listener implementing all three gives 7;
		// a plain NetworkListener gives 0.
		byte flag = 0;
		if (listener instanceof NetworkCallback.FinishListener) {
			flag |= 1;
		}
		if (listener instanceof NetworkCallback.ProgressListener) {
			flag |= 2;
		}
		if (listener instanceof NetworkCallback.ResponseCodeListener) {
			flag |= 4;
		}
		return flag;
	}

	@Override
	public boolean onRedirect(int errorCode, String protocol, String host, int port) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		// The wrapper keeps no cancel state of its own; cancelling goes through the future.
		return false;
	}
}
