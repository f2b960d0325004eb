/*
 * Opens WorkCommonUserPickerActivity from the post screen for a result under request code 100, the
 * same as the forward screen's picker.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class PostUserPickListener implements View.OnClickListener {
    final WorkPublishPostActivity activity;

    PostUserPickListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WorkCommonUserPickerActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
