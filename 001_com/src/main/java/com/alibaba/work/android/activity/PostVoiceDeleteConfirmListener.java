/*
 * Clears the post screen's recorded voice: audioPath becomes empty, voiceFileLayout is hidden and
 * MediaPlayerHelper stops playback, the same steps as PostVoiceClearListener.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class PostVoiceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WorkPublishPostActivity activity;

    PostVoiceDeleteConfirmListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.audioPath = "";
        activity.voiceFileLayout.setVisibility(View.GONE);
        MediaPlayerHelper.getInstance().stop();
    }
}
