/*
 * Checks URLs against a host pattern that applies only in product and preproduct modes. It also
 * reports, through ConnectivityManager, whether any network or the active network is connected.
 * All three methods return false on missing input or a missing service.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.work.android.define.ProgramMode;
import com.alibaba.work.android.define.ServerConfig;

public class ConnectivityUtils {

    public static boolean isAllowedUrl(String url) {
        if (url == null) {
            return false;
        }

        boolean matched = false;

        if (ServerConfig.programMode == ProgramMode.PRGRAM_PRODUCT_MODE || ServerConfig.programMode == ProgramMode.PRGRAM_PREPRODUCT_MODE) {
            // The URL needs an http or https scheme and a host under one of four listed domains
            // followed by a slash, so a bare host with no trailing slash fails.
            String regex = "^(http|https)://((([\\w\\-\\.]*)\\.intranet\\-a\\.example/)|(\\w+\\.intranet\\-b\\.example/)|(\\w+\\.portal\\.example/)|(\\w+\\.market\\.example/))(.*)+";
            matched = url.matches(regex);
        } else {
            // 非生产模式下只有空串能匹配
            matched = url.matches("");
        }

        return matched;
    }

    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true as soon as any listed network reports CONNECTED, even if it is not the
            // active one.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null active network counts as not connected.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }

        }

        return false;
    }

}
