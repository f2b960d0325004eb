/*
 * Posted by PoiSearchCallback when a floor load carries a POI. It switches the fragment to a
 * single-POI view: the title shows the POI name, the search button and detail hint are hidden, and
 * the scale is shown briefly. showPoi then selects and centres the POI.
 */
package com.alibaba.aliwork.alipng;

import android.view.View;

import com.taobao.aliglmap.mapcore.POIInfo;

class ShowPoiRunnable implements Runnable {
    private final POIInfo poi;

    ShowPoiRunnable(PoiSearchCallback callback, POIInfo poi) {
        this.callback = callback;
        this.poi = poi;
    }
    final PoiSearchCallback callback;

    @Override
    public void run() {
        callback.owner.poiDetailText.setVisibility(View.INVISIBLE);
        callback.owner.showScale();
        callback.owner.titleText.setVisibility(View.VISIBLE);
        callback.owner.titleText.setText(poi.nameCN);
        callback.owner.searchButton.setVisibility(View.GONE);
        callback.owner.posText.setText("");
        callback.owner.showPoi(poi);
    }
}
