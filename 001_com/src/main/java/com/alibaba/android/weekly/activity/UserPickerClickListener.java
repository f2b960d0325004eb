/*
 * Opens WorkCommonUserPickerActivity for a result with request code 100, a code distinct from the
 * 0 used by the image pickers, so the activity can tell the replies apart.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;

class UserPickerClickListener implements View.OnClickListener {
    final WeeklyPublishActivity activity;

    UserPickerClickListener(WeeklyPublishActivity parentActivity) {
        this.activity = parentActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WorkCommonUserPickerActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }
}
