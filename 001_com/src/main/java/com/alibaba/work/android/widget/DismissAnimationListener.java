/*
 * Closes a BottomMenuPopup for real when its exit animation ends, through superDismiss, because
 * the popup's own dismiss only starts that animation.
 */
package com.alibaba.work.android.widget;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final BottomMenuPopup owner;

    DismissAnimationListener(BottomMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.superDismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
