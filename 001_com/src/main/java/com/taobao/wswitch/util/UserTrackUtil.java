/*
 * Forwards config-centre tracking events unchanged to UTAdapter.commitKvs.
 */
package com.taobao.wswitch.util;

import mtopsdk.common.util.UTAdapter;

/**
 * 配置中心埋点, sent through the SDK's statistics adapter.
 */
public class UserTrackUtil {

    public static void log(String page, int eventId, Object arg1, Object arg2) {
        // The null fills arg3, which leaves the key=value list empty.
        log(page, eventId, arg1, arg2, null);
    }

    public static void log(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
        UTAdapter.commitKvs(page, eventId, arg1, arg2, arg3, kvs);
    }
}
