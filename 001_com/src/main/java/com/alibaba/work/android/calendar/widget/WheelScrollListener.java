/*
 * Applies WheelScroller callbacks to a WheelView. It reads and writes the view's scrollingOffset,
 * scrollingPerformed flag and scroller, so scrolling, clamping and justifying act on the view's
 * own state.
 */
package com.alibaba.work.android.calendar.widget;

/**
 * Wheel scrolled listener class.
 */
class WheelScrollListener implements WheelScroller.OnScrollListener {
    WheelScrollListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    final WheelView wheelView;

    public void onScrollStarted() {
        wheelView.scrollingPerformed = true;
        wheelView.onScrollingStarted();
    }

    @Override
    public void onScrolled(int scrollOffset) {
        wheelView.doScroll(scrollOffset);

        // define limits
        int height = wheelView.getHeight();
        // Clamps the accumulated offset to plus or minus the view height and halts the animation.
        // With a height of 100, an offset of 130 becomes 100.
        if (wheelView.scrollingOffset > height) {
            wheelView.scrollingOffset = height;
            wheelView.scroller.stopScroll();

        } else if (wheelView.scrollingOffset < -height) {
            wheelView.scrollingOffset = -height;
            wheelView.scroller.stopScroll();
        }
    }

    @Override
    public void onScrollFinished() {
        // The finished callback fires only if a start was recorded, and the flag is reset so that
        // it fires once per start.
        if (wheelView.scrollingPerformed) {
            wheelView.onScrollingFinished();
            wheelView.scrollingPerformed = false;
        }

        wheelView.scrollingOffset = 0;
        wheelView.invalidate();
    }

    @Override
    public void onFlingRequest() {
        // Justifies only when the wheel rests more than one pixel off alignment. It scrolls by the
        // offset with time 0, which selects the scroller's default duration.
        if (Math.abs(wheelView.scrollingOffset) > 1) {
            wheelView.scroller.startScroll(wheelView.scrollingOffset, 0);
        }
    }
}
