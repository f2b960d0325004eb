/*
 * Plays the recording at the activity's audioPath in recordPlayView through the shared
 * MediaPlayerHelper instance; nothing is submitted or sent here.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class PostSubmitClickListener implements View.OnClickListener {
    final WorkPublishPostActivity activity;

    PostSubmitClickListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerHelper.getInstance().play(this.activity, this.activity.recordPlayView, this.activity.audioPath);
    }
}
