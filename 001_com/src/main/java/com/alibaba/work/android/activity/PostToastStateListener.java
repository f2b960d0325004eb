/*
 * Locks the voice record button while a toast is shown and unlocks it when the toast goes away. On
 * show it turns off clicks and enabled state and greys the text. On dismiss it turns them back on
 * and makes the text black.
 */
package com.alibaba.work.android.activity;

import android.content.Context;

import com.alibaba.android.laiwang.core.utils.BabylonToast;
import com.alibaba.work.android.R;

class PostToastStateListener implements BabylonToast.BabylonToastListener {
    final WorkPublishPostActivity activity;

    PostToastStateListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToastShow(Context context) {
        activity.voiceRecordButton.setClickable(false);
        activity.voiceRecordButton.setEnabled(false);
        activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
        activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.gray));
    }

    @Override
    public void onToastDismiss(Context context) {
        activity.voiceRecordButton.setClickable(true);
        activity.voiceRecordButton.setEnabled(true);
        // Both callbacks set the same button_recording background, so only the text color and the
        // clickable and enabled states differ between them.
        activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
        activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.black));
    }
}
