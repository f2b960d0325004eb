/*
 * Records from the microphone into a file with MediaRecorder, polls its amplitude on the main
 * looper and tracks a MediaPlayer for playback. startRecording first stops any recording and
 * playback and takes transient audio focus. It then sets source, format, encoder and file before
 * prepare and start, and only after start succeeds does it mark the state as recording and
 * schedule the volume poll. stopRecording and stopPlay each end by releasing their object, giving
 * up focus and setting the state back to idle. The handler, the state field and audioManager are
 * shared by both paths.
 */
package com.alibaba.android.laiwang.core.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * 录音和播放录音的管理器
 * 状态：0 空闲，1 正在录音，2 正在播放
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PLAYING = 2;

    /** 音量每100毫秒取一次 */
    private static final int VOLUMN_INTERVAL = 100;

    /**
     * Read by volumnUpdater on each tick; it becomes STATE_RECORDING only after recorder.start()
     * returns.
     */
    private int state = STATE_IDLE;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Bound to the main looper, so the volume poll and progress callbacks run on the UI thread,
     * whatever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VolumnChangedListener mVolumnChangedListener;

    /**
     * 录音时取最近的最大振幅，换成 0 到 9 的音量级别通知监听者。
     */
    private final Runnable volumnUpdater = new Runnable() {
        @Override
        public void run() {
            // Ends the self-rescheduling loop once recording stops or the recorder is released.
            if (state != STATE_RECORDING || recorder == null) {
                return;
            }
            int level = 0;
            // For example, an amplitude of 16000 gives 16000 / 3277 = 4, and Math.min caps the
            // level at 9. A failing call leaves the level at 0, and the listener is still
            // notified.
            try {
                // getMaxAmplitude 最大 32767，每 3277 一级
                level = Math.min(recorder.getMaxAmplitude() / 3277, 9);
            } catch (RuntimeException e) {
                Log.d(TAG, "getMaxAmplitude error", e);
            }
            if (mVolumnChangedListener != null) {
                mVolumnChangedListener.onVolumnChanged(level);
            }
            // Reposts itself, so the poll repeats every VOLUMN_INTERVAL ms until removeCallbacks
            // or the check above stops it.
            handler.postDelayed(this, VOLUMN_INTERVAL);
        }
    };

    /** 进度更新，播放时由它刷新 */
    private Runnable progressUpdater;

    /**
     * Returns one of the three STATE_ constants.
     */
    public int state() {
        return state;
    }

    public void setmVolumnChangedListener(VolumnChangedListener listener) {
        mVolumnChangedListener = listener;
    }

    /**
     * 开始录音，录到 file 中；正在录音或播放时先停下。其他应用的声音在录音期间暂停。
     *
     * @param outputFormat MediaRecorder.OutputFormat 中的值，3 为 AMR_NB
     */
    public void startRecording(int outputFormat, File file, Context context) {
        // Stopping both first keeps at most one recorder or player alive and gives up the old
        // focus before new focus is requested.
        stopRecording();
        stopPlay();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // A null listener is passed, so focus changes from other apps are not reacted to here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order (source, then format, then encoder and file, then
            // prepare before start); reordering makes the calls throw.
            recorder.setOutputFormat(outputFormat);
            // The encoder is fixed to AMR_NB, whatever outputFormat is passed.
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failure anywhere above leaves the state idle.
            state = STATE_RECORDING;
            handler.postDelayed(volumnUpdater, VOLUMN_INTERVAL);
        } catch (Exception e) {
            Log.d(TAG, "startRecording error", e);
            // Releases the half-configured recorder and returns focus, so a failed start holds no
            // recorder.
            releaseRecorder();
        }
    }

    /**
     * 停止录音，文件保留。没在录音时什么也不做。
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        // Removing the poll first keeps volumnUpdater from reading a recorder that is being
        // stopped.
        handler.removeCallbacks(volumnUpdater);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop 在录音太短(还没有数据)时抛异常
            Log.d(TAG, "stopRecording error", e);
        }
        // Runs whether stop threw or not, so the recorder is released and the state reset in both
        // cases.
        releaseRecorder();
    }

    /**
     * 停止播放。没在播放时什么也不做。
     */
    public void stopPlay() {
        // Progress callbacks are cancelled even when no player exists.
        stopProgress();
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } finally {
                // Reached even if isPlaying or stop throws, so the player is always released and
                // the state reset.
                player.release();
                player = null;
                abandonAudioFocus();
                state = STATE_IDLE;
            }
        }
    }

    /**
     * 停止播放进度的更新。
     */
    public void stopProgress() {
        // Clearing the field makes a later call do nothing.
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // Focus is given up on every call, even when recorder was already null.
        abandonAudioFocus();
        state = STATE_IDLE;
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            // Nulling it makes a second abandon call do nothing.
            audioManager = null;
        }
    }

    /**
     * 录音音量变化监听，offset 为 0 到 9 的音量级别
     */
    public interface VolumnChangedListener {
        void onVolumnChanged(int offset);
    }
}
