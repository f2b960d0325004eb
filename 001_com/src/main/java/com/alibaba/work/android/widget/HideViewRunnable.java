/*
 * Runnable that sets the owning BottomRatingMenu's list to GONE, so the hide can be posted to a
 * handler.
 */
package com.alibaba.work.android.widget;

import android.view.View;

class HideViewRunnable implements Runnable {
    final BottomRatingMenu owner;

    HideViewRunnable(BottomRatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.setVisibility(View.GONE);
    }
}
