/*
 * Posted by SearchView to open the soft keyboard once the view's pending work has run. It fetches
 * the input method service and, when one exists, opens the keyboard through showSoftInputCompat.
 */
package com.alibaba.work.android.widget.searchview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowImeRunnable implements Runnable {
    final SearchView owner;

    ShowImeRunnable(SearchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            SearchView.showSoftInputCompat(owner, inputMethodManager, 0);
        }
    }
}
