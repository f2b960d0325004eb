/*
 * Click handler that opens WorkCommonUserPickerActivity for a result with request code 100. The
 * picked result returns to the comment activity's onActivityResult under that code.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class OpenUserPickerListener2 implements android.view.View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    OpenUserPickerListener2(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WorkCommonUserPickerActivity.class);
        activity.startActivityForResult(intent, 100);
        return;
    }

}
