/*
 * Complete-button handler that ends the search screen by returning the current picks through
 * finishWithResult.
 */
package com.alibaba.alimeeting.activity;

import android.view.View;

class SearchConfirmListener implements View.OnClickListener {

    final MeetingSearchPersonActivity activity;

    SearchConfirmListener(MeetingSearchPersonActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
