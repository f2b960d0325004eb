/*
 * After async preparation finishes, puts the voice animation on the helper's image view, starts
 * the animation, then starts playback. CompletionListener later stops the same animation.
 */
package com.alibaba.work.android.media;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    PreparedListener(MediaPlayerHelper mediaPlayerHelper, AnimationDrawable animation) {
        this.helper = mediaPlayerHelper;
        this.animation = animation;
    }

    final MediaPlayerHelper helper;
    private final AnimationDrawable animation;

    @Override
    public void onPrepared(MediaPlayer mp) {
        helper.imageView.setImageDrawable(animation);
        animation.start();
        mp.start();
    }
}
