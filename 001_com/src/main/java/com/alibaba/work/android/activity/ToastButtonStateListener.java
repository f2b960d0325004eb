/*
 * Keeps the voice record button in step with a BabylonToast. While the toast is showing, the
 * button is neither clickable nor enabled and its text turns gray. When the toast is dismissed,
 * both are restored and the text turns black again. Both callbacks set the same normal recording
 * background, so only the state and the text colour differ.
 */
package com.alibaba.work.android.activity;

import android.content.Context;

import com.alibaba.work.android.R;

class ToastButtonStateListener implements com.alibaba.android.laiwang.core.utils.BabylonToast.BabylonToastListener {
    final WorkPublishCommentsActivity activity;

    ToastButtonStateListener(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onToastDismiss(Context context) {
    	activity.voiceRecordButton.setClickable(true);
    	activity.voiceRecordButton.setEnabled(true);
    	activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
    	activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.black));
    }

    public void onToastShow(Context context) {
    	activity.voiceRecordButton.setClickable(false);
    	activity.voiceRecordButton.setEnabled(false);
    	activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
    	activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.gray));
    }

}
