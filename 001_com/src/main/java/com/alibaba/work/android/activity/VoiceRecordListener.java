/*
 * Reacts to the voice recording dialog of the comment editor. Opening the dialog stops any playing
 * voice and gives the record button its "release to finish" label, white text and hover
 * background. Closing it restores the "press" label and the normal background. A cancelled
 * recording deletes its file. A finished one is checked for length and external storage, and if it
 * is long enough it becomes a playable clip, with its path and duration stored on the activity.
 */
package com.alibaba.work.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.laiwang.core.audio.VoiceDialog;
import com.alibaba.android.laiwang.core.audio.VoicePlayView;
import com.alibaba.android.laiwang.core.utils.BabylonToast;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ExternalStorageChecker;
import com.alibaba.work.android.utils.ToastUtils;

import java.io.File;

class VoiceRecordListener implements VoiceDialog.VoiceDialogRecordListener {

    final WorkPublishCommentsActivity activity;

    VoiceRecordListener(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onVoiceDialogClose() {
    	activity.voiceRecordButton.setText(R.string.press_voice);
    	activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
    }

    public void onVoiceDialogOpen() {
        VoicePlayView.stopCurrentVoice();
        activity.voiceRecordButton.setText(R.string.psms_release_for_finish);
        activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording_hover);
    }

    public void onVoiceRecordCancel(int duration, File audio) {
        if (audio != null)
            audio.delete();
    }

    public void onVoiceRecordFinish(int duration, File audio) {
        // A duration below 1 is rejected with the activity's too-short toast, and nothing is
        // stored.
        if (duration < 1) {
        	activity.showVoiceTooShortToast();
            return;
        }
        // Without external storage the clip is discarded: a centred toast is shown and the file is
        // deleted.
        if (!ExternalStorageChecker.isExternalStorageAvailable()) {
            BabylonToast sdCardToast = BabylonToast.makeText(activity, R.string.sdcard_unavailable, 1);
            sdCardToast.setGravity(Gravity.CENTER);
            sdCardToast.show(true);
            if (audio != null) {
                audio.delete();
            }
            return;
        }
        // Only durations of 2 or more are kept. For example, duration 5 sets the label to 5" and
        // stores the file path in audioPath. Duration 1 instead shows the time-too-short toast,
        // but voiceSize is still set to "1".
        if (duration > 1) {
        	activity.voiceTimesText.setText(new StringBuilder(String.valueOf(duration)).append("\"").toString());
        	activity.voiceFileLayout.setVisibility(View.VISIBLE);
        	activity.recordPlayView.setVisibility(View.VISIBLE);
        	activity.audioPath = audio.toString();
        } else if (duration < 1) {
            ToastUtils.showToast(activity.getString(R.string.record_cancel));
        } else if (duration <= 1) {
            ToastUtils.showToast(activity.getString(R.string.time_too_short));
        }
        // At 30 or more, a long toast also tells the user that 30 seconds are up and to let go.
        if (duration >= 30) {
            Toast.makeText(activity, "30秒已到，请放手！", Toast.LENGTH_LONG).show();
        }
        activity.voiceSize = String.valueOf(duration);
    }
}
