/*
 * Tile-layer change listener that asks the map's draw view to redraw; postInvalidate allows this
 * from a non-UI thread.
 */
package com.alibaba.work.android.widget;

import com.alibaba.work.android.widget.tile.TileChangeListener;

class MapUpdateCallback implements TileChangeListener {

    final MapView mapView;
    MapUpdateCallback(MapView view) {
        this.mapView=view;
    }
    @Override
    public void onTilesChanged() {
        this.mapView.drawView.postInvalidate();
    }
}
