/*
 * Reacts to the voice dialog on the post screen. It restyles the record button when the dialog
 * opens and closes, and deletes the file on cancel. On finish it either rejects the take or
 * attaches it. A take is attached only when its duration is above 1 and external storage is
 * available; this sets audioPath and shows the duration.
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

class PostVoiceRecordListener implements VoiceDialog.VoiceDialogRecordListener {

    final WorkPublishPostActivity activity;

    PostVoiceRecordListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceDialogOpen() {
        // Any voice that is playing is stopped before recording starts.
        VoicePlayView.stopCurrentVoice();
        activity.voiceRecordButton.setText(R.string.psms_release_for_finish);
        activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording_hover);
    }

    @Override
    public void onVoiceDialogClose() {
        activity.voiceRecordButton.setText(R.string.press_voice);
        activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.voiceRecordButton.setBackgroundResource(R.drawable.button_recording);
    }

    @Override
    public void onVoiceRecordCancel(int duration, File audio) {
        // The file of a cancelled recording is deleted; a null file is skipped.
        if (audio != null) audio.delete();
    }

    @Override
    public void onVoiceRecordFinish(int duration, File audio) {
        // Duration is checked before storage, so a take of 0 or less only shows the activity's
        // too-short toast and its file is not deleted here.
        if (duration < 1) {
            activity.showVoiceTooShortToast();
        } else if (!ExternalStorageChecker.isExternalStorageAvailable()) {
            // With external storage unavailable, a centred toast shows and the recorded file, if
            // any, is deleted.
            BabylonToast sdCardToast = BabylonToast
                    .makeText(activity, R.string.sdcard_unavailable, 1);
            sdCardToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            sdCardToast.show(true);

            if (audio != null) {
                audio.delete();
            }
        } else {

            // Worked case: duration 5 shows 5" in voiceTimesText and sets audioPath. Duration 1
            // shows only the time-too-short toast and leaves audioPath unchanged.
            if (duration > 1) {
                activity.voiceTimesText.setText(duration + "\"");
                activity.voiceFileLayout.setVisibility(View.VISIBLE);
                activity.audioPath = audio.toString();
            } else if (duration < 1) {      // 表示取消
                ToastUtils.showToast(activity.getString(R.string.record_cancel));
            } else if (duration <= 1) {
                ToastUtils.showToast(activity.getString(R.string.time_too_short));
            }
            activity.voiceRecordButton.setTextColor(activity.getResources().getColor(R.color.black));

            // At 30 or more, an extra long toast shows after the take is attached.
            if (duration >= 30) {
                Toast.makeText(activity, "30秒已到，请放手！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
