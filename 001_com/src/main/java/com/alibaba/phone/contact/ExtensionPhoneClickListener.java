/*
 * Handles taps on the extension number in a multi-number search row. It first notifies the
 * adapter's OnItemActionListener, if one is set, then passes the number to
 * CallHelper.showCallOptions instead of dialling directly.
 */
package com.alibaba.phone.contact;

import android.view.View;

import com.alibaba.phone.util.CallHelper;

class ExtensionPhoneClickListener implements View.OnClickListener {
    final SearchContactAdapter adapter;
    private final String phoneNumber;

    ExtensionPhoneClickListener(SearchContactAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the call options appear.
        if (this.adapter.callback != null) {
            this.adapter.callback.onClicked();
        }
        CallHelper.showCallOptions(phoneNumber, this.adapter.context, v, 1);
    }
}
