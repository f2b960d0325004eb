/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a layer of markers. It keeps its items
 * and draws nothing; taps come only from onTap calls.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers in the order they were added.
 */
public class ItemizedOverlay extends Overlay {

    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void addItem(List<OverlayItem> list) {
        items.addAll(list);
    }

    public boolean removeItem(OverlayItem item) {
        return items.remove(item);
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A tap on the item at index. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap on the map outside the items. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
