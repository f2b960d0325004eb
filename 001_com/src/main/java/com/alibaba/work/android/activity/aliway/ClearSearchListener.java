/*
 * Click handler that empties the owning AliwaySearchActivity's search box by setting searchInput's
 * text to an empty string.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {

    final AliwaySearchActivity activity;

    ClearSearchListener(AliwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }

}
