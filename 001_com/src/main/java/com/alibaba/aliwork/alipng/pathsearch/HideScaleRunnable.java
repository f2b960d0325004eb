package com.alibaba.aliwork.alipng.pathsearch;

import android.view.View;

/**
 * Hides the scale text; showScale posts it 3000 ms after the last scale change.
 */
class HideScaleRunnable implements Runnable {

    private final PathDetailFragment pathDetailFragment;

    HideScaleRunnable(PathDetailFragment pathDetailFragment) {
        this.pathDetailFragment = pathDetailFragment;
    }

    @Override
    public void run() {
        this.pathDetailFragment.scaleText.setVisibility(View.INVISIBLE);
    }
}
