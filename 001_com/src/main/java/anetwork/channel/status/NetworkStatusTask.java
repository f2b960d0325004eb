/*
 * Runnable that reads the active network from ConnectivityManager, maps it into
 * NetworkStatusHelper's static networkType and apnType, then informs the SPDY engine and the
 * StatusDispatcher listeners. NetworkStatusHelper creates one per refresh and runs it on the
 * shared executor. A connected mobile network gets its type from the subtype class and its APN
 * kind from the extra info; Wi-Fi becomes WIFI; no connected network becomes NO.
 */
package anetwork.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anetwork.channel.listener.StatusDispatcher;
import anetwork.channel.spdy.SpdyEngine;
import mtopsdk.common.util.SdkLog;
import mtopsdk.xstate.NetType;
import mtopsdk.xstate.NetTypeUtil;

final class NetworkStatusTask implements Runnable {
	final Context context;

	NetworkStatusTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (context == null) {
			return;
		}

		NetworkInfo info = null;
		// Takes the context's monitor as registerReceiver does; any error in the query leaves info
		// null, which is then treated as no network.
		synchronized (context) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
			} catch (Throwable e) {
			}
		}

		if (info != null && info.isConnected()) {

			SdkLog.info("ANet.NetworkStatusHelper", "info.isConnected():"
					+ info.isConnected() + " info.isAvailable():"
					+ info.isAvailable());
			// A connected network that is neither mobile nor Wi-Fi keeps the previous networkType
			// and apnType, yet is still passed to SPDY and dispatched.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// mobile network

				int subType = info.getSubtype();
				NetType networkClass = NetTypeUtil.toNetType(subType);
				switch (networkClass) {
				case NET_NO:
					NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.NO;
					break;
				case NET_2G: {
					// Within the 2G class only CDMA and EDGE subtypes get their own constants;
					// every other 2G subtype becomes GPRS.
					if (subType == TelephonyManager.NETWORK_TYPE_CDMA) {
						NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.CDMA;
					} else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) {
						NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.EDGE;
					} else {
						NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.GPRS;
					}
					break;
				}
				case NET_3G: {
					NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.G3;
					break;
				}
				case NET_4G: {
					NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.G4;
					break;
				}
				default:
					NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.NONE;
					break;
				}

				String str = info.getExtraInfo();
				if (!TextUtils.isEmpty(str)) {
					// Uppercasing makes the match case-insensitive, so extra info "cmwap" is
					// classed as wap.
					str = str.toUpperCase();

					// These are substring checks, so any extra info containing a marker matches;
					// wap markers are tested before net markers.
					if (str.indexOf("CMWAP") != -1
							|| str.indexOf("UNIWAP") != -1
							|| str.indexOf("3GWAP") != -1
							|| str.indexOf("CTWAP") != -1) {
						NetworkStatusHelper.apnType = "wap";
					} else if (str.indexOf("CMNET") != -1
							|| str.indexOf("UNINET") != -1
							|| str.indexOf("3GNET") != -1
							|| str.indexOf("CTNET") != -1) {
						NetworkStatusHelper.apnType = "net";
					} else {
						NetworkStatusHelper.apnType = "other";
					}
				} else {
					NetworkStatusHelper.apnType = "other";
				}

			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// wifi connect
				// Wi-Fi leaves apnType unchanged, so it keeps the last mobile value.
				NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.WIFI;
			}
			
			// Each call is wrapped separately so a failing SPDY update still lets listeners be
			// notified, and neither failure escapes the pool thread.
			try {
				SpdyEngine.updateSessionKind(NetworkStatusHelper.networkType);
			} catch (Throwable e) {
			}
			
			try {
				StatusDispatcher.dispatch(NetworkStatusHelper.networkType);
			} catch (Throwable e) {
			}
		} else {
			NetworkStatusHelper.networkType = NetworkStatusHelper.NetType.NO;
			SdkLog.info("ANet.NetworkStatusHelper", "NO NETWORK");
			// In this branch the SPDY engine is not updated; only the listeners hear of NO.
			StatusDispatcher.dispatch(NetworkStatusHelper.networkType);
		}
	}
	
}
