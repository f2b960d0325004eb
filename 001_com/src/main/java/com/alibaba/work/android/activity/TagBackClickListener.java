/*
 * Routes a click on TagActivity's back view to onBackPressed, so it acts like the system back key.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class TagBackClickListener implements View.OnClickListener {
    final TagActivity activity;

    TagBackClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
