/*
 * Receives the connectivity-change broadcast registered by NetworkStatusHelper and queues an
 * asynchronous network status refresh for each one.
 */
package anetwork.channel.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化监听者,用于接收网络变化，并刷新网络状态 
 *
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkStatusHelper.refreshNetworkStatus(context);
	}

}
