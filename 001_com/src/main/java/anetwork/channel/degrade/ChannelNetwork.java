/*
 * Network adapter that passes the value 2 to the NetworkAdapter base constructor.
 */
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkAdapter;

public class ChannelNetwork extends NetworkAdapter {

	public ChannelNetwork(Context context) {
		super(context, 2);
	}

}
