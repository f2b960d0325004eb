/*
 * Hides the list of the BottomRatingMenu reached through the owning InputFocusListener, which
 * posts this with a delay.
 */
package com.alibaba.work.android.widget;

import android.view.View;

class DelayedHideRunnable implements Runnable {
    final InputFocusListener owner;

    DelayedHideRunnable(InputFocusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.list.setVisibility(View.GONE);
    }
}
