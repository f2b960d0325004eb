package com.alibaba.phone.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches again on every change of the input, and shows the clear button only while there is
 * text. Emptying the input leaves the last results in place.
 */
class SearchTextWatcher implements TextWatcher {
	final PhoneContactSearchActivity activity;

	SearchTextWatcher(final PhoneContactSearchActivity activity) {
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
		if (s.toString().trim().length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.search();
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}
}
