/*
 * Sends every editor action from the search field, whatever its action id or key event, to the
 * owning SearchView's submitQuery and reports it consumed.
 */
package com.alibaba.work.android.widget.searchview;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchView owner;

    EditorActionListener(SearchView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.submitQuery();
        return true;
    }
}
