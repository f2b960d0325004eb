/*
 * Opens WorkCommonUserPickerActivity from the forward screen for a result; the activity gets the
 * pick back under request code 100.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class ForwardUserPickListener implements View.OnClickListener {
    final WorkPublishForwardActivity activity;

    ForwardUserPickListener(WorkPublishForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WorkCommonUserPickerActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
