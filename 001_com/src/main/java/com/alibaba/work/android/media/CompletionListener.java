/*
 * When playback ends, stops the voice animation and restores the start icon on the helper's
 * current image view. It also stops the player and clears the playing flag, so the next play call
 * starts fresh.
 */
package com.alibaba.work.android.media;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.alibaba.work.android.R;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    CompletionListener(MediaPlayerHelper helper, AnimationDrawable animation) {
        this.helper = helper;
        this.animation = animation;
    }

    final MediaPlayerHelper helper;
    private final AnimationDrawable animation;

    @Override
    public void onCompletion(MediaPlayer mp) {
        animation.stop();
        helper.imageView.setImageResource(R.drawable.audio_start);
        helper.player.stop();
        helper.playing = false;
    }
}
