/*
 * Click listener that dials its stored number through CallHelper.dialWithMode with mode 0, passing
 * the context and view it was built with; the clicked view is ignored.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    private final String number;
    private final Context context;
    private final View view;

    /* package */CallClickListener(final String number, final Context context, final View view) {
        this.number = number;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        CallHelper.dialWithMode(number, 0, context, view);
    }
}
