/*
 * Forwards each touch on the base fragment's container to the owner's onMapTouch, whose return
 * value decides whether the touch is consumed.
 */
package com.alibaba.aliwork.alipng;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final BaseMapFragment owner;

    MapTouchListener(BaseMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onMapTouch(v, event);
    }
}
