package com.alibaba.aliwork.alipng.pathsearch;

import com.taobao.aliglmap.mapview.IMap;

/**
 * Posts map refreshes to the owner's viewHandler. Floor loads, state restores and viewpoint sets
 * skip the throttle.
 */
class MapChangeListener implements IMap.OnMapChange {
    final PathDetailFragment owner;

    MapChangeListener(PathDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override public void onChange(IMap.TYPE_MAP_CHANGE change) {
        if(change != IMap.TYPE_MAP_CHANGE.TYPE_LOAD_FLOOR && change != IMap.TYPE_MAP_CHANGE.TYPE_RESTORE_STATE
                && change != IMap.TYPE_MAP_CHANGE.TYPE_SET_VIEWPOIT) {
            long now = System.currentTimeMillis();
            // refresh at most once every 100 ms while the map is moving
            if(now - this.owner.lastUpdateTime > 100L) {
                // Only a posted refresh moves the timestamp forward, so skipped changes don't
                // lengthen the wait.
                this.owner.lastUpdateTime = now;
                this.owner.viewHandler.post(new ThrottledRefreshTask(this));
            }
        }
        else {
            this.owner.viewHandler.post(new ImmediateRefreshTask(this));
        }
    }
}
