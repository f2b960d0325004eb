/*
 * Refreshes the main map fragment's scale display on every map scale change; the reported
 * per-pixel value is not used.
 */
package com.alibaba.aliwork.alipng;

import com.taobao.aliglmap.mapview.IMap.OnScaleListener;

class ScaleListener implements OnScaleListener {

    final MainMapFragment owner;

    ScaleListener(MainMapFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onScale(float buildPerPixel) {

        owner.showScale();
    }
}
