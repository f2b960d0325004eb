package com.alibaba.aliwork.alipng;

import com.taobao.aliglmap.mapview.IMap.CompassAngleChangeListener;

class CompassListener implements CompassAngleChangeListener {

    final MainMapFragment owner;

    CompassListener(MainMapFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onAngleChange(float angle) {

        // Each angle gets its own runnable so that the compass view is only touched on
        // viewHandler's thread.
        owner.viewHandler.post(new AngleUpdateRunnable(this, angle));
    }
}
