/*
 * Maps Android network info to a NetType. toNetType(NetworkInfo) decides between none, wifi and
 * other transports, and hands a mobile connection's subtype to toNetType(int), which sorts it into
 * 2G, 3G or 4G.
 */
package mtopsdk.xstate;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断
 */
public class NetTypeUtil {

    /**
     * The generation of a mobile network subtype (TelephonyManager.NETWORK_TYPE_*).
     */
    public static NetType toNetType(int subType) {
        // Only the listed subtypes map to unknown, 2G or 4G; every other value, including subtypes
        // this switch does not name, counts as 3G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetType.NET_UNKNOWN;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR is reported as 4G because NetType has no 5G value.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.NET_4G;
            default:
                return NetType.NET_3G;
        }
    }

    /**
     * The type of the active network, NET_NO when there is none.
     */
    public static NetType toNetType(NetworkInfo info) {
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NetType.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return toNetType(info.getSubtype());
        }
        // Transports other than wifi and mobile, such as Ethernet, give unknown.
        return NetType.NET_UNKNOWN;
    }
}
