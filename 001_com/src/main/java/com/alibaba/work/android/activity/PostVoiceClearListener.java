/*
 * Dialog button handler that drops the post screen's recording: it empties audioPath, hides
 * voiceFileLayout and stops the shared player. It neither deletes the audio file nor dismisses the
 * dialog.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class PostVoiceClearListener implements DialogInterface.OnClickListener {
    final WorkPublishPostActivity activity;

    PostVoiceClearListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.audioPath = "";
        activity.voiceFileLayout.setVisibility(View.GONE);
        MediaPlayerHelper.getInstance().stop();
    }
}
