/*
 * Click listener that dials its stored number through CallHelper.dialWithMode with mode 1, passing
 * the stored context and view; the view that was clicked is ignored.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.view.View;

class ViewDialClickListener implements View.OnClickListener {
    private final String number;
    private final Context context;
    private final View view;

    /* package */ViewDialClickListener(final String number, final Context context, final View view) {
        this.number = number;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        CallHelper.dialWithMode(number, 1, context, view);
    }
}
