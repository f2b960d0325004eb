package com.alibaba.work.android.activity.aliway;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search box holds text and hides it once the box is empty.
 */
class SearchTextWatcher implements TextWatcher {

	final AliwaySearchActivity activity;

	SearchTextWatcher(AliwaySearchActivity activity) {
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
		if (s.length() > 0) {
			activity.inputCancelButton.setVisibility(View.VISIBLE);
		} else {
			activity.inputCancelButton.setVisibility(View.GONE);
		}
	}
}
