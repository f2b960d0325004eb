/*
 * Click handler that plays the recorded audio at activity.audioPath through the shared
 * MediaPlayerHelper instance, using recordPlayView as its view. Any exception from playback is
 * caught and only logged.
 */
package com.alibaba.work.android.activity;

import android.util.Log;
import android.view.View;

import com.alibaba.work.android.media.MediaPlayerHelper;

class PrepareVoiceClickListener implements android.view.View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    PrepareVoiceClickListener(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
    	try {
    		MediaPlayerHelper.getInstance().play(activity, activity.recordPlayView, activity.audioPath);
    	} catch (Exception e) {
    		Log.e("LOG_TAG", "prepare() fail");
    	}
    }

}
