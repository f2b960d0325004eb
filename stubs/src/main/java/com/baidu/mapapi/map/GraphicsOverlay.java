/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a layer of shapes. It keeps its
 * graphics and draws nothing.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphics in the order they were set.
 */
public class GraphicsOverlay extends Overlay {

    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
    }

    /** Adds a graphic; returns its id. */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size();
    }

    public void removeAll() {
        graphics.clear();
    }
}
