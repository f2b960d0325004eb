/*
 * Click listener that places a call to its number through CallHelper.placeCall with mode 1 and the
 * "sip: " scheme string; the clicked view is ignored.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.view.View;

class SipDialClickListener implements View.OnClickListener {
    final private Context context;
    final private String number;

    /* package */SipDialClickListener(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public void onClick(final View v) {
        CallHelper.placeCall(context, 1, "sip: ", number);
    }
}
