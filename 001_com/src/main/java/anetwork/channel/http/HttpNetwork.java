/*
 * Fixes the adapter to remote network type 0; everything else comes from NetworkAdapter.
 */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkAdapter;

/**
 * 只走HTTP的网络接口 (type 0: RemoteNetworkDelegate).
 */
public class HttpNetwork extends NetworkAdapter {

	public HttpNetwork(Context context) {
		super(context, 0);
	}

}
