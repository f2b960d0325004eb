/*
 * Reacts to a floor picked in the selector. It looks up the picked floor in the controller's floor
 * info, reports the venue's floor and the picked floor to TBS.Adv, and turns following off. If a
 * matching floor entry exists, it loads that floor and moves the viewport to the venue position on
 * it.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.model.Place;
import com.alibaba.aliwork.alipng.pathsearch.data.Venue;
import com.alibaba.aliwork.alipng.widget.FloorSelector;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

class FloorChangeListener implements FloorSelector.OnSelectListener {
    final MainMapFragment owner;

    FloorChangeListener(MainMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(Place building, Venue venue, int floor) {
        BuildingFloor buildingFloor = RouteUtils.findFloorEntry(floor, owner.getMapController().getFloorInfo());
        TBS.Adv.ctrlClicked(CT.Option, venue.floor + "", floor + "");
        // Following is turned off even when the picked floor has no entry and nothing else
        // changes.
        owner.setFollowingMode(IMap.FollowingMode.FOLLOWING_NOTHING);
        if (buildingFloor != null) {
            owner.loadFloor(buildingFloor, null);
            IMap map = owner.getMap();
            map.setViewPortToLocation(venue.position.x, venue.position.y, floor);
        }
    }
}
