/*
 * Swipe listener installed by BaseActivity.useDefaultFlipingGesture: a right swipe calls
 * flipGestureAction only when finishOnFlip is set, and left swipes do nothing.
 */
package com.alibaba.work.android.abs;

import com.alibaba.work.android.R;
import com.alibaba.work.android.gesture.SwipeListenerAdapter;

class FlipGestureListener extends SwipeListenerAdapter {

    private final boolean finishOnFlip;
    final BaseActivity activity;

    FlipGestureListener(BaseActivity activity, boolean finishOnFlip) {
        super();
        this.activity = activity;
        this.finishOnFlip = finishOnFlip;

    }

    @Override
    public void onSwipeRight() {
        if (!finishOnFlip) {
            return;
        }
        activity.flipGestureAction();

        // Called right after the flip action so the push-right animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);

    }

    @Override
    public void onSwipeLeft() {
    }


}
