/*
 * Zoom-in button handler: below level 7 it re-centres the tile layer one level deeper using the
 * same doubled centre point as a double tap, then refreshes.
 */
package com.alibaba.work.android.widget;

import android.view.View;
import com.alibaba.work.android.widget.tile.TileKey;

class MapZoomInListener implements View.OnClickListener {
    final MapView mapView;
    MapZoomInListener(MapView view) {this.mapView=view;}
    @Override
    public void onClick(View v) {
        // Zoom-out is enabled first, even when already at level 7 and nothing else changes.
        mapView.zoomControls.setIsZoomOutEnabled(true);
        TileKey tk=this.mapView.tileLayer.getCenterTile();
        if (tk.getZoom()<7){
            int level=tk.getZoom()+1;
            int x = (tk.getColumn()*256-this.mapView.tileLayer.getOrigin().x)+this.mapView.tileLayer.getViewWidth()/2;
            int y = (tk.getRow()*256-this.mapView.tileLayer.getOrigin().y)+this.mapView.tileLayer.getViewHeight()/2;
            this.mapView.tileLayer.centerOn(tk.getLevel(),x*2,y*2,level);
            this.mapView.tileLayer.refresh();
            // Only the step that reaches 7 disables the zoom-in button.
            if (level==7){
                mapView.zoomControls.setIsZoomInEnabled(false);
            }
        }
    }
}
