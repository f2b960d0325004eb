/*
 * Static helpers for taking and releasing transient audio focus on the music stream, and for
 * setting a stream's volume as a percentage of its maximum. The focus methods only log whether the
 * system granted the change. setStreamVolumePercent shows the system volume UI, while the silent
 * variant passes the flag that suppresses the feedback sound and vibration.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.alibaba.work.android.activity.XyjApplication;

/**
 * Focus calls use the application context and one shared listener, so abandonAudioFocus releases
 * the focus that requestAudioFocus took.
 */
public class AudioHelper {

    private static final String TAG = AudioHelper.class.getSimpleName();

    private static AudioFocusListener focusListener = new AudioFocusListener();

    public static void requestAudioFocus() {
        AudioManager am = (AudioManager) XyjApplication.application.getSystemService(Context.AUDIO_SERVICE);
        // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short time, so other apps are told their
        // loss of focus is temporary.
        int result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "request audio focus ok!");
        } else {
            Log.d(TAG, "request audio focus error!");
        }
    }

    public static void abandonAudioFocus() {
        AudioManager am = (AudioManager) XyjApplication.application.getSystemService(Context.AUDIO_SERVICE);
        int result = am.abandonAudioFocus(focusListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "abandon audio focus ok!");
        } else {
            Log.d(TAG, "abandon audio focus error!");
        }
    }

    public static void setStreamVolumePercent(Context context, int streamType, int percent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The percentage is scaled against the stream's maximum and truncated: 50 percent of a
        // maximum of 15 gives 7.5, which is set as 7. Values below 0 or above 100 are not clamped
        // here.
        audioManager.setStreamVolume(streamType,
                (int) (percent / 100.0 * audioManager.getStreamMaxVolume(streamType)), AudioManager.FLAG_SHOW_UI);
    }

    public static void setStreamVolumePercentSilently(Context context, int streamType, int percent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Uses the same scaling and truncation as setStreamVolumePercent; only the flag differs.
        audioManager.setStreamVolume(streamType,
                (int) (percent / 100.0 * audioManager.getStreamMaxVolume(streamType)), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

}
