/*
 * Map user-action listener that PathDetailFragment sets on every resume. Only clicks on map cells
 * are acted on; tap, long-press and move events are ignored.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import com.alibaba.aliwork.alipng.pathsearch.data.RouteMark;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.aliglmap.mapview.PoiMapCell;
import com.taobao.aliglmap.mapview.PointD;

import java.util.List;

class UserActionHandler implements IMap.UserActionListener {

    final PathDetailFragment pathDetailFragment;

    UserActionHandler(PathDetailFragment pathDetailFragment) {
        this.pathDetailFragment = pathDetailFragment;
    }

    @Override
    public void onSingleTapUp(PointD arg0, int arg1, List<PoiMapCell> arg2) {

    }

    @Override
    public void onLongPressed(PointD arg0, int arg1, List<PoiMapCell> arg2) {

    }

    @Override
    public void onClick(PoiMapCell arg0) {
        // Only route marks react: stepPage turns the mark into a neighbouring page, and any other
        // cell is ignored.
        if (arg0 instanceof RouteMark) {
            RouteMark p = (RouteMark) arg0;
            this.pathDetailFragment.stepPage(p);
        }
    }

    @Override
    public void onMove(float arg0, float arg1) {

    }

}
