/*
 * Runnable that sets the owning BottomRatingMenu's list to VISIBLE, so the show can be posted to a
 * handler.
 */
package com.alibaba.work.android.widget;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final BottomRatingMenu owner;

    ShowViewRunnable(BottomRatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.setVisibility(View.VISIBLE);
    }
}
