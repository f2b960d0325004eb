package com.alibaba.work.android.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Measures the height covered by the keyboard on each layout pass and sizes owner.list to it.
 */
class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BottomRatingMenu owner;

    KeyboardHeightListener(BottomRatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Measuring stops once a height above 100 px is stored; index is both the flag and the
        // value.
        if (owner.index <= 100) {
            Rect rect = new Rect();
            owner.getWindowVisibleDisplayFrame(rect);
            int j = owner.getRootView().getHeight();
            // Root height minus visible frame height, less the status bar when that resource
            // exists: 1920 - 1100 - 60 = 760.
            int i = j - (rect.bottom - rect.top);
            int k = owner.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (k > 0)
                i -= owner.getResources().getDimensionPixelSize(k);
            // A covered height of 100 px or less counts as no keyboard shown.
            if (i > 100) {
                owner.index = i;
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        -1, owner.index);
                owner.list.setLayoutParams(layoutparams);
                System.out.println((new StringBuilder("keyBoardHeight"))
                        .append(owner.index).toString());
            }
            Log.d("Keyboard Size", (new StringBuilder("Size: ")).append(i)
                    .toString());
        }
    }
}
