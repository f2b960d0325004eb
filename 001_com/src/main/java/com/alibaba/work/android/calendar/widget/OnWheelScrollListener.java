/*
 * Pair of callbacks for a WheelView's scroll start and scroll finish.
 */
package com.alibaba.work.android.calendar.widget;

public interface OnWheelScrollListener {

    // Scrolling listener interface

    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
