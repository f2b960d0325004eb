/*
 * Passes every touch on the switcher to the gallery's GestureDetector. It returns true so the view
 * keeps receiving the rest of the gesture, which fling detection needs.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final GalleryActivity gallery;

    GalleryTouchListener(GalleryActivity galleryActivity) {
        this.gallery = galleryActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        gallery.gestureDetector.onTouchEvent(event);
        return true;
    }
}
