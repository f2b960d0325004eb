/*
 * Plays audio from a URL through one shared MediaPlayer and animates the ImageView that started
 * it. A tap on the same view while playing stops playback. Prepared and completion listeners read
 * and write the helper's imageView, player and playing fields directly. stop reverts the icon and
 * clears the flag.
 */
package com.alibaba.work.android.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.work.android.R;

import java.io.IOException;

public class MediaPlayerHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MediaPlayerHelper instance;

    private Context context;
    ImageView imageView;
    MediaPlayer player;

    /**
     * True from the start of preparation until stop, completion or a setup failure.
     */
    boolean playing = false;

    private MediaPlayerHelper() {
        player = new MediaPlayer();
    }

    public static MediaPlayerHelper getInstance() {
        if (null == instance) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    /**
     * Returns true once async preparation has started, and also when idle with a null view or URL,
     * where nothing happens. Returns false after stopping, when a different view is tapped during
     * playback, or when setup throws.
     */
    public boolean play(Context context, final ImageView imageView, String url) {
        if (playing) {
            if (imageView == this.imageView) {
                stop();
                return false;
            }
        } else {
            if (imageView != null && url != null) {
                this.context = context;
                this.imageView = imageView;
                // Set before preparing, so a second tap during preparation reaches stop.
                playing = true;
                try {
                    // reset returns the player to the idle state, so a new data source can be set
                    // after an earlier stop or completion.
                    player.reset();
                    player.setDataSource(url);
                    player.setOnErrorListener(new PlaybackErrorListener(this));
                    // The same animation instance goes to both listeners: one starts it and the
                    // other stops it.
                    AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation_list);
                    player.setOnPreparedListener(new PreparedListener(this, animation));
                    player.setOnCompletionListener(new CompletionListener(this, animation));

                    // Playback and the animation begin in PreparedListener once preparation
                    // finishes.
                    player.prepareAsync();
                    return true;
                } catch (IllegalArgumentException e) {
                    Log.e("MediaPlayerHelper", e.fillInStackTrace().toString());
                    playing = false;
                } catch (SecurityException e) {
                    Log.e("MediaPlayerHelper", e.fillInStackTrace().toString());
                    playing = false;
                } catch (IllegalStateException e) {
                    Log.e("MediaPlayerHelper", e.fillInStackTrace().toString());
                    playing = false;
                } catch (IOException e) {
                    Log.e("MediaPlayerHelper", e.fillInStackTrace().toString());
                    playing = false;
                }
                return false;
            }
            return true;
        }
        return false;

    }

    public void stop() {
        if (playing) {
            player.stop();
            // Only an animation drawable, set once preparation has finished, needs stopping before
            // the icon is replaced.
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            imageView.setImageResource(R.drawable.audio_start);

            playing = false;
        }

    }
}
