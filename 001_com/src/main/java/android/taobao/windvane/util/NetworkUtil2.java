package android.taobao.windvane.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.WindVaneSdk;

public class NetworkUtil2 {

	/**
	 * True when a connected network is reported. Before WindVaneSdk.init there is no context to
	 * ask, and the network is assumed to be there.
	 */
	public static boolean isNetworkAvailable() {
		Context context = WindVaneSdk.getContext();
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
