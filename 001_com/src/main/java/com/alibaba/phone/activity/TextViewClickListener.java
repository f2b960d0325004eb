/*
 * Sends the DTMF for the text view bound at construction, not for the clicked view passed to
 * onClick.
 */
package com.alibaba.phone.activity;

import android.view.View;
import android.widget.TextView;

class TextViewClickListener implements View.OnClickListener {
	final ConnectActivity activity;
	private final TextView textView;

	TextViewClickListener(final ConnectActivity activity, final TextView tv) {
		this.activity = activity;
		this.textView = tv;
	}

	@Override
	public void onClick(final View v) {
		activity.sendDtmf(textView);
	}
}
