/*
 * Returns true for every player error. This tells MediaPlayer the error was handled, so the
 * completion callback is not invoked.
 */
package com.alibaba.work.android.media;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    PlaybackErrorListener(MediaPlayerHelper mediaPlayerHelper) {
        this.helper = mediaPlayerHelper;
    }

    final MediaPlayerHelper helper;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

}
