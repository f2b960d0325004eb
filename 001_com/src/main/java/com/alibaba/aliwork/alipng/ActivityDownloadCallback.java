/*
 * Adapts a PngMainActivity to MapDataStore.Callback2 by keeping a reference to it; onResult
 * receives a success flag and a byte payload.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.mapdata.MapDataStore;

class ActivityDownloadCallback implements MapDataStore.Callback2 {

    final PngMainActivity activity;

    ActivityDownloadCallback(PngMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, byte[] data) {

    }
}
