package com.alibaba.phone.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the code as soon as four characters are in the input, whether typed or filled in from
 * the SMS.
 */
class VerifyCodeWatcher implements TextWatcher {
	final PhoneVerifyActivity activity;

	VerifyCodeWatcher(final PhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The SMS code is four digits, the same length onSmsReceived extracts.
		if (s.length() == 4) {
			activity.checkVerifyCode();
		}
	}
}
