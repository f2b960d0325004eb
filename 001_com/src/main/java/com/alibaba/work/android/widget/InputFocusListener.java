/*
 * Focus listener for a BottomRatingMenu input: on gaining focus it opens the soft keyboard and 110
 * ms later hides the menu's list; on losing focus it closes the keyboard only if the input method
 * is active.
 */
package com.alibaba.work.android.widget;

import android.os.Handler;
import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final BottomRatingMenu owner;

    InputFocusListener(BottomRatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        System.out.println("hasFocus");
        if (hasFocus) {
            owner.imm.showSoftInput(v, 0);
            new Handler()
                    .postDelayed(new DelayedHideRunnable(this), 110);
        } else if (owner.imm.isActive())
            owner.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
