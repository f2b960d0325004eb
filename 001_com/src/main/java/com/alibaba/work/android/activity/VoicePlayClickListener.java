package com.alibaba.work.android.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class VoicePlayClickListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    VoicePlayClickListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click releases any earlier MediaPlayer, then creates a new one and stores it on the
     * activity. A setup or playback error is logged, the new player is released and the user is told.
     */
    @Override
    public void onClick(View view) {
        try {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setDataSource(activity.audioPath);
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (Exception e) {
            Log.e("LOG_TAG", "prepare() fail");
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            Toast.makeText(activity, "录音播放失败", Toast.LENGTH_SHORT).show();

        }
    }
}
