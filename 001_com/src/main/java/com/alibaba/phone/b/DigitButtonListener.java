/*
 * On each click, inserts one fixed key string into the dial pad's number field at the start of the
 * current selection. It reads the fragment's digitsInput at click time, so the field must already
 * be set.
 */
package com.alibaba.phone.b;

import android.view.View;

// 键盘数字监听
class DigitButtonListener implements View.OnClickListener {
    final DialPadFragment fragment;
    private final String digit;

    DigitButtonListener(DialPadFragment fragment, String digitString) {
        this.fragment = fragment;
        this.digit = digitString;
    }

    @Override
    public void onClick(View v) {
        int selecteIndex = fragment.digitsInput.getSelectionStart();
        fragment.digitsInput.getText().insert(selecteIndex, digit);
    }
}
