/*
 * Turns gestures on the map's draw view into tile-layer actions: a press starts a drag, scrolling
 * moves the layer but stops at the map edges, a single tap is passed to the layer, and a double
 * tap zooms in one level. Each handler reaches the layer through the draw view's parent MapView
 * and calls refresh after changing it.
 */
package com.alibaba.work.android.widget;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.tile.TileKey;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MapView.MapDrawView owner;
    MapGestureListener(MapView.MapDrawView owner){
        this.owner=owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The draw view sits directly in its MapView.
        MapView mapView = (MapView) this.owner.getParent();
        // At level 7, the top level, only a toast is shown.
        if (mapView.tileLayer.getCenterTile().getZoom()==7){
            ToastUtils.showToast("已经最大级别啦");
        }else{
            TileKey tk=mapView.tileLayer.getCenterTile();
            int level=tk.getZoom()+1;
            // Column times the 256-pixel tile size, minus the origin, plus half the view width:
            // column 3, origin 600 and width 480 give 408.
            int x = (tk.getColumn()*256-mapView.tileLayer.getOrigin().x)+mapView.tileLayer.getViewWidth()/2;
            int y = (tk.getRow()*256-mapView.tileLayer.getOrigin().y)+mapView.tileLayer.getViewHeight()/2;
            // Doubled for the next level, so 408 becomes 816.
            mapView.tileLayer.centerOn(tk.getLevel(),x*2,y*2,level);
            mapView.tileLayer.refresh();
            if (level==7){
                mapView.zoomControls.setIsZoomOutEnabled(true);
                mapView.zoomControls.setIsZoomInEnabled(false);
            }else{
                mapView.zoomControls.setIsZoomOutEnabled(true);
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        MapView mapView = (MapView) this.owner.getParent();
        // onDown comes before any onScroll of a gesture, so the drag starts first.
        mapView.tileLayer.startDrag(new Point((int)e.getX(),(int)e.getY()));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        MapView mapView = (MapView) this.owner.getParent();

        Point offset=new Point();

        // Scroll distance is the old position minus the new one, so it is negated to follow the
        // finger.
        offset.set(-(int)distanceX,-(int)distanceY);

        // Stop the scroll on an axis once the map edge is reached in that direction
        int offsetLeft = (mapView.tileLayer.getCenterTile().getColumn()*256-mapView.tileLayer.getOrigin().x);
        // Zeroes only motion toward the edge: column 2 and origin.x 900 give -388, below -256, so
        // x is zeroed only when distanceX < 0; the flag is kept on the draw view.
        this.owner.pastLeftEdge=offsetLeft<-256&&distanceX<0;
        if (this.owner.pastLeftEdge){
            offset.x=0;
        }
        int offsetRight=(mapView.tileLayer.getCenterTile().getColumn()*256-mapView.tileLayer.getOrigin().x);

        // Right edge: once past the scroll width less one tile, only positive distanceX is
        // blocked.
        this.owner.pastRightEdge=offsetRight>(mapView.tileLayer.getScrollWidth()-256)&&distanceX>0;
        if (this.owner.pastRightEdge)
        {
            offset.x=0;
        }
        int offsetTop=(mapView.tileLayer.getCenterTile().getRow()*256-mapView.tileLayer.getOrigin().y);
        this.owner.pastTopEdge=offsetTop<-256&&distanceY<0;
        if (this.owner.pastTopEdge)
        {
            offset.y=0;
        }
        int offsetbottom=(mapView.tileLayer.getCenterTile().getRow()*256-mapView.tileLayer.getOrigin().y);

        this.owner.pastBottomEdge=offsetbottom>(mapView.tileLayer.getScrollHeight()-256)&&distanceY>0;
        if (this.owner.pastBottomEdge)
        {
            offset.y=0;
        }


        mapView.tileLayer.scrollBy(offset);
        mapView.tileLayer.refresh();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        MapView mapView = (MapView) this.owner.getParent();
        // Tap coordinates are view pixels, truncated to int.
        mapView.tileLayer.tapAt((int)e.getX(),(int)e.getY());
        mapView.tileLayer.refresh();
        return true;
    }
}
