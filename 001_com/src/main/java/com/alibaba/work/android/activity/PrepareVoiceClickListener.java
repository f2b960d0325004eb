package com.alibaba.work.android.activity;

import android.util.Log;
import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class PrepareVoiceClickListener implements android.view.View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    PrepareVoiceClickListener(WorkPublishCommentsActivity paramWorkPublishCommentsActivity) {
    	activity = paramWorkPublishCommentsActivity;
    }

    /**
     * Plays the recording at audioPath. Any exception from playback is only logged and swallowed,
     * so the click simply does nothing.
     */
    public void onClick(View paramView) {
    	try {
    		MediaPlayerHelper.getInstance().play(activity, activity.recordPlayView, activity.audioPath);
    	} catch (Exception localException) {
    		Log.e("LOG_TAG", "prepare() fail");
    	}
    }

}
