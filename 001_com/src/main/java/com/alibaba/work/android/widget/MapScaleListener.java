/*
 * Zooms the map by one level when a pinch ends, comparing the finger span at the end with the span
 * at the start; onScale does nothing, so the map does not follow the pinch while it happens. A
 * shrinking span zooms out down to level 5 and any other ratio zooms in up to level 7, each step
 * re-centring the tile layer, refreshing it and updating which zoom buttons are enabled.
 */
package com.alibaba.work.android.widget;

import android.view.ScaleGestureDetector;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.tile.TileKey;

class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final MapView.MapDrawView owner;
    /**
     * Span recorded at onScaleBegin; onScaleEnd divides by it.
     */
    private float previousSpan = 0;
    private float currentSpan = 0;

    MapScaleListener(MapView.MapDrawView owner){
        this.owner=owner;
    }



    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;


    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        previousSpan = detector.getPreviousSpan();
        return true;

    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The draw view sits directly in its MapView.
        MapView mapView = (MapView) this.owner.getParent();
        currentSpan = detector.getCurrentSpan();
        // A ratio below 1 means the fingers closed: a start span of 400 and an end of 300 give
        // 0.75 and zoom out, while an unchanged span gives 1.0 and zooms in.
        if (currentSpan / previousSpan < 1.0f) {
            if (mapView.tileLayer.getCenterTile().getZoom() == 5) {
                ToastUtils.showToast("已经最小级别啦");
            } else {
                TileKey tk = mapView.tileLayer.getCenterTile();
                int level = tk.getZoom() - 1;
                int x = (tk.getColumn() * 256 - mapView.tileLayer.getOrigin().x) + mapView.tileLayer.getViewWidth() / 2;
                int y = (tk.getRow() * 256 - mapView.tileLayer.getOrigin().y) + mapView.tileLayer.getViewHeight() / 2;
                // Halved because the target level is one step coarser, the reverse of the doubling
                // used when zooming in.
                mapView.tileLayer.centerOn(tk.getLevel(), x / 2, y / 2, level);
                mapView.tileLayer.refresh();
                // Reaching level 5 disables zoom-out; every other result leaves both buttons
                // enabled.
                if (level == 5) {
                    mapView.zoomControls.setIsZoomOutEnabled(false);
                    mapView.zoomControls.setIsZoomInEnabled(true);
                } else {
                    mapView.zoomControls.setIsZoomOutEnabled(true);
                    mapView.zoomControls.setIsZoomInEnabled(true);
                }
            }
        }else {
            if (mapView.tileLayer.getCenterTile().getZoom() == 7) {
                ToastUtils.showToast("已经最大级别啦");
            } else {
                TileKey tk=mapView.tileLayer.getCenterTile();
                int level=tk.getZoom()+1;
                int x = (tk.getColumn()*256-mapView.tileLayer.getOrigin().x)+mapView.tileLayer.getViewWidth()/2;
                int y = (tk.getRow()*256-mapView.tileLayer.getOrigin().y)+mapView.tileLayer.getViewHeight()/2;
                mapView.tileLayer.centerOn(tk.getLevel(),x*2,y*2,level);
                mapView.tileLayer.refresh();
                if (level==7){
                    mapView.zoomControls.setIsZoomOutEnabled(true);
                    mapView.zoomControls.setIsZoomInEnabled(false);
                }else {
                    mapView.zoomControls.setIsZoomOutEnabled(true);
                    mapView.zoomControls.setIsZoomInEnabled(true);
                }

            }
        }
    }
}
