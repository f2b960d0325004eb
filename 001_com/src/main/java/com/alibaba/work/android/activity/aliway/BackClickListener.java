/*
 * Click handler that closes the owning AliwaySearchActivity by calling finish when its view is
 * tapped.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AliwaySearchActivity activity;

    BackClickListener(AliwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
