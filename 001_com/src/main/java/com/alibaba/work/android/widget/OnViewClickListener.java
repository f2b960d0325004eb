/*
 * Callback for a click on a single view, receiving the view that was clicked.
 */
package com.alibaba.work.android.widget;

import android.view.View;

public interface OnViewClickListener {
    public void onViewClick(View view);
}
