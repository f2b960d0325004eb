package com.alibaba.work.android.widget.searchview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports every change of the search field's text to SearchView, which updates the clear button
 * and tells its query listener.
 */
class QueryTextWatcher implements TextWatcher {
    final SearchView owner;

    QueryTextWatcher(SearchView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.onQueryChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
