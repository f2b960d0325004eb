/*
 * Reports whether the device's active network is a connected Wi-Fi link by asking the connectivity
 * service.
 */
package com.alipay.mobile.security.handwriting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 当前活动网络是否为已连接的 WiFi。取不到网络信息时返回 false。
     */
    public static boolean isWiFiActive(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the info is null, giving false; a connected mobile network
            // also gives false.
            return info != null && info.isConnected()
                   && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            SignatureLog.e(e.toString());
            return false;
        }
    }
}
