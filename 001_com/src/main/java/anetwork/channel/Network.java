package anetwork.channel;

import android.os.Handler;

import anetwork.channel.aidl.NetworkResponse;

import java.util.concurrent.Future;

/**
 * 网络请求接口
 */
public interface Network {

	/**
	 * 同步请求, same as syncSend. Never returns null: a failed request gives a negative status.
	 */
	Response execute(Request request, Object context);

	/**
	 * 同步请求
	 */
	NetworkResponse syncSend(Request request, Object context);

	/**
	 * 异步请求. The listener's callbacks run on the handler when one is given.
	 */
	Future<NetworkResponse> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);
}
