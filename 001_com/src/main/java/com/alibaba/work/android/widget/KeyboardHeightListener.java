/*
 * Global-layout listener that measures the soft keyboard's height for a BottomRatingMenu and makes
 * the menu's list exactly that tall, so the list can stand in the keyboard's place.
 */
package com.alibaba.work.android.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BottomRatingMenu owner;

    KeyboardHeightListener(BottomRatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Measuring stops once a height above 100 px is stored; keyboardHeight is both the flag
        // and the value.
        if (owner.keyboardHeight <= 100) {
            Rect rect = new Rect();
            owner.getWindowVisibleDisplayFrame(rect);
            int rootHeight = owner.getRootView().getHeight();
            // Covered height is root height minus the visible frame's height, less the status bar.
            // Example: root 1920, status bar 63, frame 63 to 1920 gives 1920 - 1857 - 63 = 0, no
            // keyboard; frame 63 to 1100 gives 1920 - 1037 - 63 = 820, stored.
            int coveredHeight = rootHeight - (rect.bottom - rect.top);
            // getIdentifier returns 0 where the platform has no such resource, and then nothing is
            // subtracted.
            int statusBarId = owner.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (statusBarId > 0)
                coveredHeight -= owner.getResources().getDimensionPixelSize(statusBarId);
            if (coveredHeight > 100) {
                owner.keyboardHeight = coveredHeight;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, owner.keyboardHeight);
                owner.list.setLayoutParams(params);
                System.out.println((new StringBuilder("keyBoardHeight"))
                        .append(owner.keyboardHeight).toString());
            }
            Log.d("Keyboard Size", (new StringBuilder("Size: ")).append(coveredHeight)
                    .toString());
        }
    }
}
