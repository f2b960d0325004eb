/*
 * Turns map change events into floor label refreshes posted on the fragment's viewHandler. Floor
 * loads, state restores and viewport sets refresh at once, while scale and zoom events are
 * ignored. Any other change is throttled through the fragment's lastRefreshTime.
 */
package com.alibaba.aliwork.alipng;

import com.taobao.aliglmap.mapview.IMap;

class MapChangeListener implements IMap.OnMapChange {
    final MainMapFragment owner;

    MapChangeListener(MainMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(IMap.TYPE_MAP_CHANGE change) {
        if (change == IMap.TYPE_MAP_CHANGE.TYPE_SCALE
                || change == IMap.TYPE_MAP_CHANGE.TYPE_ZOOMIN || change == IMap.TYPE_MAP_CHANGE.TYPE_ZOOMOUT) {
            return;
        }

        if (change == IMap.TYPE_MAP_CHANGE.TYPE_LOAD_FLOOR
                || change == IMap.TYPE_MAP_CHANGE.TYPE_RESTORE_STATE
                || change == IMap.TYPE_MAP_CHANGE.TYPE_SET_VIEWPOIT) {
            owner.viewHandler.post(new ImmediateRefreshRunnable(this));
        } else {
            // refresh at most once every 100 ms for other map changes
            long ts = System.currentTimeMillis();
            // Example: a refresh at t, then events at t+50 and t+120 ms: the first is dropped, and
            // the second posts and becomes the new reference. Immediate refreshes leave the timer
            // alone.
            if (ts - owner.lastRefreshTime > 100) {
                owner.lastRefreshTime = ts;
                owner.viewHandler.post(new ThrottledRefreshRunnable(this));
            }
        }
    }
}
