/*
 * Keeps PoiSearchFragment in step with the search box. After every edit it updates the clear, icon
 * and history buttons, then asks the adapter to search for the full current text. The other two
 * callbacks do nothing.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final PoiSearchFragment fragment;

    SearchTextWatcher(PoiSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.fragment.updateClearButtons(editable.toString());
        this.fragment.adapter.performSearch(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
