/*
 * Answers connectivity questions from the active network reported by ConnectivityManager and maps
 * its type and subtype onto NetworkType values. getMobileGeneration instead reads
 * TelephonyManager.getNetworkType and groups radio types under 2G, 3G and 4G labels. is2GNetwork
 * needs the active connection to be mobile before it consults that telephony grouping.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.work.android.define.NetworkType;

public class NetworkInfoUtils {
	public static NetworkInfo getActiveNetworkInfo(Context mContext) {
        ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, and each caller below checks for that.
        return connectManager.getActiveNetworkInfo();
    }

    /**
     * 判断有无网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 是否是Wifi状态
     */
    public static boolean isWifi(Context mContext) {
        NetworkInfo networkInfo = getActiveNetworkInfo(mContext);
        // Only a connected Wi-Fi network counts, so one that is still connecting gives false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否是移动网络连接
     */
    public static boolean isMobile(Context mContext) {
        NetworkInfo networkInfo = getActiveNetworkInfo(mContext);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 获取网络连接的状态连接类型
     */
    public static NetworkType getNetworkType(Context context) {

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Stays NO_CONNECTION unless an active network is connected.
        NetworkType netWorkState = NetworkType.NO_CONNECTION;// 没有网络链接
        if (networkInfo != null && networkInfo.isConnected()) {
            netWorkState = resolveNetworkType(networkInfo.getType(), networkInfo.getSubtype());
        }

        return netWorkState;
    }

    /**
     * 解析网络类型
     *
     * @param type    连接类型
     * @param subType 移动网络子类型
     */
    public static NetworkType resolveNetworkType(int type, int subType) {
        NetworkType netWorkType;
        // Wi-Fi maps directly and mobile is resolved by subtype. Any other type returns
        // NO_CONNECTION even when connected. For example, TYPE_MOBILE with NETWORK_TYPE_LTE gives
        // LTE.
        if (type == ConnectivityManager.TYPE_WIFI) {
            netWorkType = NetworkType.WIFI;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netWorkType = NetworkType.ONExRTT;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netWorkType = NetworkType.CDMA;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netWorkType = NetworkType.EDGE;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netWorkType = NetworkType.EVDO_0;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netWorkType = NetworkType.EVDO_A;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netWorkType = NetworkType.GPRS;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netWorkType = NetworkType.HSDPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netWorkType = NetworkType.HSPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netWorkType = NetworkType.HSUPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netWorkType = NetworkType.UMTS;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    netWorkType = NetworkType.EHRPD;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netWorkType = NetworkType.EVDO_B;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netWorkType = NetworkType.HSPAP;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netWorkType = NetworkType.IDEN;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netWorkType = NetworkType.LTE;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    netWorkType = NetworkType.UN_KNOW;
                    break;

                // Any subtype not listed, including ones added in later platform releases, becomes
                // UN_KNOW, the same as NETWORK_TYPE_UNKNOW.
                default:
                    netWorkType = NetworkType.UN_KNOW;
                    break;
            }
        } else {
            netWorkType = NetworkType.NO_CONNECTION;
        }
        return netWorkType;
    }

    /**
     * 获取2G/3G/4G网络类型
     */
    public static String getMobileGeneration(Context context) {
        String generation;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This reads the radio type rather than the active connection, so it can report 3G even
        // while Wi-Fi carries traffic. Unlisted types give "Unknown".
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generation = "2G";
                break;
            default:
                generation = "Unknown";
        }
        return generation;
    }

    /**
     * GPRS=1; EDGE=2; UMTS=3; CDMA=4; EVDO_0=5; EVDO_A=6; RTT_1=7; HSDPA=8;HSUPA=9; HSPA=10;iDen=11; EVDO_B=12; LTE=13; eHRPD=14; HSPA+=15
     */
    public static boolean is2GNetwork(Context context) {
        boolean result = false;
        // Only a connected mobile active network goes on to the generation check, and an "Unknown"
        // generation counts as not 2G.
        if (!isWifi(context) && isMobile(context)) {
            String mobileGeneration = getMobileGeneration(context);

            if ("2G".equals(mobileGeneration)) {
                result = true;
            }
        }

        return result;
    }

}
