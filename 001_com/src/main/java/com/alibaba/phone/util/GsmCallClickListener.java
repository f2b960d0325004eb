package com.alibaba.phone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls number over the phone's own line (tel: with ACTION_CALL), outside the SIP service.
 */
class GsmCallClickListener implements View.OnClickListener {
    private final String number;
    private final Context context;

    /* package */GsmCallClickListener(final String number, final Context context) {
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        CallHelper.callByGsm(context, number);
    }
}
