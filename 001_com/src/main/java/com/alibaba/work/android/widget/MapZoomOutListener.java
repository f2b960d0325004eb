/*
 * Zoom-out button handler: above level 5 it re-centres the tile layer one level coarser at the
 * halved centre point and refreshes.
 */
package com.alibaba.work.android.widget;

import android.view.View;
import com.alibaba.work.android.widget.tile.TileKey;

class MapZoomOutListener implements View.OnClickListener {
    final MapView mapView;

    MapZoomOutListener(MapView view) {
        this.mapView = view;
    }
    @Override
    public void onClick(View v) {
        // Zoom-in is enabled on every click, even at level 5 where nothing else changes.
        mapView.zoomControls.setIsZoomInEnabled(true);
        TileKey tk = this.mapView.tileLayer.getCenterTile();
        if (tk.getZoom() > 5) {
            int level = tk.getZoom() - 1;
            int x = (tk.getColumn() * 256 - this.mapView.tileLayer.getOrigin().x) + this.mapView.tileLayer.getViewWidth() / 2;
            int y = (tk.getRow() * 256 - this.mapView.tileLayer.getOrigin().y) + this.mapView.tileLayer.getViewHeight() / 2;
            // Integer division truncates, so an odd value such as 409 becomes 204.
            this.mapView.tileLayer.centerOn(tk.getLevel(), x / 2, y / 2, level);
            this.mapView.tileLayer.refresh();
            if (level == 5) {
                mapView.zoomControls.setIsZoomOutEnabled(false);
            }
        }
    }
}
