package com.alibaba.work.android.define;

/**
 * 网络连接类型, resolved from the active connection's type and mobile subtype.
 */
public enum NetworkType {
    NO_CONNECTION,
    WIFI,
    ONExRTT,
    CDMA,
    EDGE,
    EVDO_0,
    EVDO_A,
    GPRS,
    HSDPA,
    HSPA,
    HSUPA,
    UMTS,
    EHRPD,
    EVDO_B,
    HSPAP,
    IDEN,
    LTE,
    UN_KNOW
}
