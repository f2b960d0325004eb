package com.alibaba.work.android.widget.searchview;

import android.view.animation.Animation;

/**
 * Closes the type popup's window only when the list's hide slide ends, so the slide stays visible.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final SearchView.TypePopup popup;

    HideAnimationListener(SearchView.TypePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.superDismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
