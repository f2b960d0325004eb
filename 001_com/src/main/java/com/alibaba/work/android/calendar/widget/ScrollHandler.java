/*
 * Each message advances the owner's Scroller by one step and reports the change since the last
 * step to the listener. It then posts the same message again until the animation finishes. When it
 * is done, a scroll message starts justifying, while a justify message ends scrolling.
 */
package com.alibaba.work.android.calendar.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolling handler
 */
class ScrollHandler extends Handler {
    final WheelScroller owner;

    ScrollHandler(WheelScroller wheelScroller) {
        this.owner = wheelScroller;
    }

    public void handleMessage(Message msg) {
        owner.scroller.computeScrollOffset();
        int currY = owner.scroller.getCurrY();
        // The delta is the previous position minus the current one. For example, an offset of 10
        // and a currY of 25 report -15.
        int delta = owner.scrollOffset - currY;
        owner.scrollOffset = currY;
        if (delta != 0) {
            owner.listener.onScrolled(delta);
        }
        // Within one pixel of the target the animation is forced to finish, which ends the
        // re-posting loop below.
        if (Math.abs(currY - owner.scroller.getFinalY()) < 1) {
            currY = owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == owner.scrollMessage) {
            owner.finishScrolling();
        } else {
            owner.endScrolling();
        }
    }
}
