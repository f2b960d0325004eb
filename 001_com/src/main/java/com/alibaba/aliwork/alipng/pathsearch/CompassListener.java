package com.alibaba.aliwork.alipng.pathsearch;

import com.taobao.aliglmap.mapview.IMap;

class CompassListener implements IMap.CompassAngleChangeListener {

    final PathDetailFragment pathDetailFragment;

    CompassListener(PathDetailFragment pathDetailFragment) {
        this.pathDetailFragment = pathDetailFragment;
    }

    @Override
    public void onAngleChange(float arg0) {
        // Each angle is posted as its own task through viewHandler instead of touching the view
        // inside the callback.
        this.pathDetailFragment.viewHandler.post(new CompassAngleTask(this, arg0));
    }
}
