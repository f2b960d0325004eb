/*
 * Turns gesture-detector callbacks into a wheel fling on the owning WheelScroller. Drag scrolls
 * are consumed here without effect. A fling resets the owner's offset, starts the shared Scroller,
 * and queues the scroll message so that ScrollHandler steps the animation.
 */
package com.alibaba.work.android.calendar.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener
 */
class ScrollGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    ScrollGestureListener(WheelScroller wheelScroller) {
        owner = wheelScroller;
    }

    final WheelScroller owner;

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return true;
    }

    public boolean onFling(MotionEvent e1,
                           MotionEvent e2, float velocityX, float velocityY) {
        // start a fling from offset zero and let the handler report the scrolling
        owner.scrollOffset = 0;
        // The velocity is negated so a downward fling runs the offset upward, and the Y bounds
        // span nearly the whole int range, so only the velocity limits the distance.
        owner.scroller.fling(0,
                owner.scrollOffset, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        owner.sendMessage(this.owner.scrollMessage);
        return true;
    }
}
