/*
 * Makes the scale label invisible. showScale posts it 3000 ms after each display and cancels the
 * earlier post.
 */
package com.alibaba.aliwork.alipng;

import android.view.View;

class HideScaleRunnable implements Runnable {
    final MainMapFragment owner;

    HideScaleRunnable(MainMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scaleText.setVisibility(View.INVISIBLE);
    }
}
