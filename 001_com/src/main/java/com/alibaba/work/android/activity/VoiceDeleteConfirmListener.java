/*
 * Confirm button of the voice delete dialog. It reaches the comments activity through the clicked
 * listener, empties audioPath, hides voiceFileLayout and stops MediaPlayerHelper playback. The
 * audio file itself is not deleted.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class VoiceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final VoiceDeleteClickListener listener;

    VoiceDeleteConfirmListener(VoiceDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        listener.activity.audioPath = "";
        listener.activity.voiceFileLayout.setVisibility(View.GONE);
        MediaPlayerHelper.getInstance().stop();
    }
}
