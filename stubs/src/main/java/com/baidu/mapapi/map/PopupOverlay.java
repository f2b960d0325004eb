/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a bitmap popup over a map point. It
 * keeps what it shows and draws nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * One popup at a time.
 */
public class PopupOverlay extends Overlay {

    private Bitmap bitmap;
    private GeoPoint point;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.bitmap = bitmap;
        this.point = point;
    }

    public void hidePop() {
        bitmap = null;
        point = null;
    }
}
