package com.alibaba.work.android.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class VoicePlayClickListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    VoicePlayClickListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click creates a new MediaPlayer and stores it on the activity. Any setup or playback
     * error is only logged.
     */
    @Override
    public void onClick(View view) {
        try {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setDataSource(activity.audioPath);
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (Exception e) {
            Log.e("LOG_TAG", "prepare() fail");

        }
    }
}
