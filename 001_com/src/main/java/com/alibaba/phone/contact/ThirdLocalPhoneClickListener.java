/*
 * Handles taps on the third number of a local contact with three or more numbers. The adapter's
 * callback, when set, fires first, then CallHelper.dialWithMode dials the number.
 */
package com.alibaba.phone.contact;

import android.view.View;

import com.alibaba.phone.util.CallHelper;

class ThirdLocalPhoneClickListener implements View.OnClickListener {
    final SearchContactAdapter adapter;
    private final String phoneNumber;

    ThirdLocalPhoneClickListener(SearchContactAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // Notifying the listener comes before the dial; a null callback is skipped.
        if (this.adapter.callback != null) {
            this.adapter.callback.onClicked();
        }
        CallHelper.dialWithMode(phoneNumber, 1, this.adapter.context, v);
    }
}
