package com.alibaba.alimeeting.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Runs the search again on every change of the input, and shows the clear button only while
 * there is text. Emptying the input leaves the last results in place.
 */
class SearchTextWatcher implements TextWatcher {

    final MeetingSearchPersonActivity activity;

    SearchTextWatcher(MeetingSearchPersonActivity act) {
        activity = act;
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
            activity.inputCancelButton.setVisibility(View.VISIBLE);
            activity.refresh();
        } else {
            activity.inputCancelButton.setVisibility(View.GONE);
        }
    }

}
