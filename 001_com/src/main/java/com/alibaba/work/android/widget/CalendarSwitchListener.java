/*
 * Animation listener for a CalendarLayout: the layout's animating flag is set while the animation
 * runs. When it ends, the front view gets target as its pending cell, loses its touched cell and
 * moves to the previous month; only then is the flag cleared.
 */
package com.alibaba.work.android.widget;

import android.view.animation.Animation;

class CalendarSwitchListener implements Animation.AnimationListener {
    final CalendarLayout owner;
    private final NumberMarker target;

    CalendarSwitchListener(CalendarLayout owner,
                           NumberMarker target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.frontView.setPendingCell(target);
        owner.frontView.setTouchedCell(null);
        owner.frontView.showPreviousMonth();
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
