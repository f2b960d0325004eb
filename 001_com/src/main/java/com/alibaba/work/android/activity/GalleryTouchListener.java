/*
 * Routes every touch on the view to the gallery's gesture detector. It returns true, consuming
 * each event so the detector receives the full gesture.
 */
package com.alibaba.work.android.activity;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final GalleryActivity activity;

    GalleryTouchListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
