/*
 * Turns a single tap on the map into a POI selection on MainMapFragment; the other user actions
 * are ignored. A tapped POI is moved to the tap position. An empty tap becomes a synthetic POI
 * named after the nearest real one on that floor, or clears the selection when there is none.
 */
package com.alibaba.aliwork.alipng;

import android.text.TextUtils;
import android.view.View;

import com.taobao.aliglmap.mapcore.GraphPoint;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.aliglmap.mapview.IMap.UserActionListener;
import com.taobao.aliglmap.mapview.PoiMapCell;
import com.taobao.aliglmap.mapview.PointD;

import java.util.List;

class PoiTapListener implements UserActionListener {

    final MainMapFragment owner;

    PoiTapListener(MainMapFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onSingleTapUp(PointD screenPosition, int floor, List<PoiMapCell> pois) {

        // Only the first entry is used; a null first entry means no POI was hit.
        PoiMapCell poi = pois.get(0);
        if (poi == null) {
            // nothing under the tap: name the spot after the nearest POI
            poi = new PoiMapCell(1, screenPosition.x, screenPosition.y, "");
            GraphPoint gp = new GraphPoint();
            // The tap point is searched as latitude y and longitude x on the tapped floor.
            gp.latitude = screenPosition.y;
            gp.longitude = screenPosition.x;
            gp.layer = floor;
            POIInfo info = SearchCore.getPoint2NearestPOI(gp);
            // With no named POI nearby there is nothing to show, so the bottom panel is hidden and
            // any selection is cleared.
            if (info == null || TextUtils.isEmpty(info.nameCN)) {
                owner.bottomView.setVisibility(View.GONE);
                owner.clearSelectedPoi();
                return;
            }

            // For a nearest POI named A this gives A附近, and the cell takes that POI's id and the
            // tapped floor.
            poi.setName(info.nameCN + "附近");
            poi.setPoiId(info.poi_id);
            poi.setFloorNo(floor);
        } else {
            poi.setX(screenPosition.x);
            poi.setY(screenPosition.y);
        }
        owner.selectPoi(poi);
    }

    @Override
    public void onMove(float x, float y) {

    }

    @Override
    public void onLongPressed(PointD screenPosition, int floor, List<PoiMapCell> pois) {

    }

    @Override
    public void onClick(PoiMapCell poi) {

    }
}
