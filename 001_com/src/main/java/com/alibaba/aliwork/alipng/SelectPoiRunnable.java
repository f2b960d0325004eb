/*
 * Performs the deferred selection of a searched POI. It turns following off, loads the POI's
 * floor, moves the viewport to the POI, and adds a marker built by RouteUtils.poiToCell. It sets
 * selectedPoi directly, so the checks in selectPoi are not applied.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.work.android.R;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.aliglmap.mapview.PoiMapCell;

class SelectPoiRunnable implements Runnable {
    final MainMapFragment owner;
    private final BuildingFloor floorData;
    private final POIInfo poi;

    SelectPoiRunnable(MainMapFragment owner, BuildingFloor floorData, POIInfo poi) {
        this.owner = owner;
        this.floorData = floorData;
        this.poi = poi;
    }

    @Override
    public void run() {

        owner.setFollowingMode(IMap.FollowingMode.FOLLOWING_NOTHING);
        owner.loadFloor(floorData, null);
        IMap map = owner.getMap();
        map.setViewPortToLocation(poi.xcoord, poi.ycoord, 0);
        PoiMapCell poiCell = RouteUtils.poiToCell(poi, R.drawable.aliglmap_icon_snap_select);
        // selectedPoi is set before updateDetail because that method reads the name from it.
        owner.selectedPoi = poiCell;
        map.addMarker(poiCell);
        owner.updateDetail(poiCell.getPoiId());
    }
}
