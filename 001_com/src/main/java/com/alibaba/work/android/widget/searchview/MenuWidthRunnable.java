/*
 * Sets the popup list's width to its widest laid-out row plus 20%. It is posted so it runs after
 * the list has made its rows, and it does nothing when there are none.
 */
package com.alibaba.work.android.widget.searchview;

import android.view.View;

class MenuWidthRunnable implements Runnable {
    final SearchView.TypePopup popup;

    MenuWidthRunnable(SearchView.TypePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        int count = this.popup.menuList.getChildCount();
        if(count > 0) {
            int maxWidth = 0;
            for (int i = 0; i < count; i++) {
                View child = this.popup.menuList.getChildAt(i);
                // A measure spec of 0 is UNSPECIFIED, so each row reports its natural width.
                child.measure(0, 0);
                int itemWidth = child.getMeasuredWidth();
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth; //get the max width of the item
                }
            }
            // Example: a widest row of 150 px sets the width to 180 px.
            this.popup.menuList.getLayoutParams().width = (int) (maxWidth * 1.2);
        }
    }
}
