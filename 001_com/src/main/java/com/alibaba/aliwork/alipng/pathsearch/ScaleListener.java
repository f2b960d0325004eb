package com.alibaba.aliwork.alipng.pathsearch;

import com.taobao.aliglmap.mapview.IMap;

/**
 * Each scale change calls showScale, which shows the scale text and restarts its auto-hide.
 */
class ScaleListener implements IMap.OnScaleListener {

    final PathDetailFragment pathDetailFragment;

    ScaleListener(PathDetailFragment pathDetailFragment) {
        this.pathDetailFragment = pathDetailFragment;
    }

    @Override
    public void onScale(float arg0) {
        this.pathDetailFragment.showScale();
    }
}
