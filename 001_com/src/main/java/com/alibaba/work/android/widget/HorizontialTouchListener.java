/*
 * Touch listener that hands every event to the list view's gestureDetector and reports the event
 * consumed exactly when the detector does.
 */
package com.alibaba.work.android.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontialTouchListener implements View.OnTouchListener {
    final HorizontialListView listView;

    HorizontialTouchListener(HorizontialListView listView) {
        this.listView = listView;
    }
    public boolean onTouch(View view, MotionEvent motionevent) {
        return listView.gestureDetector.onTouchEvent(motionevent);
    }
}
