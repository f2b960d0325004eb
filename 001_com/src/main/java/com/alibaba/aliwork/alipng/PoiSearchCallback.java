package com.alibaba.aliwork.alipng;

import com.taobao.aliglmap.mapcore.POIInfo;

class PoiSearchCallback implements MapState2.MapStateListener {
    final MainMapFragment owner;

    PoiSearchCallback(MainMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFloorLoaded(POIInfo poiInfo) {
        // With no POI after a floor load, auto-centering is turned on. Otherwise showing the POI
        // is posted through viewHandler.
        if (poiInfo == null) {
            owner.setAutoCenter(true);
            return;
        }
        owner.viewHandler.post(new ShowPoiRunnable(this, poiInfo));
    }

    @Override
    public void onFloorLoadFailed() {

    }
}
