/*
 * Only afterTextChanged does any work. It reads the fragment's deleteButton field directly, so the
 * fragment must have set that button before text changes arrive.
 */
package com.alibaba.phone.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete button only while the number input holds text.
 */
class DigitsTextWatcher implements TextWatcher {
    final DialPadFragment fragment;

    DigitsTextWatcher(DialPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts every character, spaces included, with no trimming. GONE also frees the button's
        // layout space.
        fragment.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
