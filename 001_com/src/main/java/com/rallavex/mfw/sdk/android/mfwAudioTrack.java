/*
 * Plays 16-bit PCM through a streaming music-stream AudioTrack. start builds the track at the
 * minimum buffer size and begins playback, render pushes caller bytes into it, and stop stops and
 * releases it and then clears the field. Playback position callbacks go to native methods.
 */
package com.rallavex.mfw.sdk.android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class mfwAudioTrack implements AudioTrack.OnPlaybackPositionUpdateListener {
	private int mCoreHandle;
	private AudioTrack mTrack;

	public mfwAudioTrack(int coreHandle) {
		mCoreHandle = coreHandle;
	}

	/**
	 * Channel counts other than 1 or 2 fall back to mono. The buffer is the minimum size for the
	 * given rate and layout. The result is false if play() fails, true otherwise.
	 */
	public boolean start(int nChannel, int nSampleRate, int nWaveType) {
		int nFormat = AudioFormat.CHANNEL_OUT_MONO;
		switch (nChannel) {
		case 1:
			nFormat = AudioFormat.CHANNEL_OUT_MONO;
			break;
		case 2:
			nFormat = AudioFormat.CHANNEL_OUT_STEREO;
			break;
		default:
			break;
		}
		int nMinBufSize = AudioTrack.getMinBufferSize(nSampleRate, nFormat,
				AudioFormat.ENCODING_PCM_16BIT);
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, nFormat,
				AudioFormat.ENCODING_PCM_16BIT, nMinBufSize, AudioTrack.MODE_STREAM);
		mTrack.setPlaybackPositionUpdateListener(this);
		try
        {
        	mTrack.play();
        }
        catch(Exception ex)
        {
        	return false;
        }

		return true;
	}

	/**
	 * Writes only while a track exists, so calls before start or after stop are dropped. The
	 * return is always 0, whatever write accepted.
	 */
	public int render(byte[] pPCMData, int nOffSet, int nLength) {
		if (mTrack != null) {
			mTrack.write(pPCMData, nOffSet, nLength);
		}
		return 0;
	}

	/**
	 * Stop and release each have their own try, so a failing stop still lets release run before
	 * the field is cleared.
	 */
	public void stop() {
		try
        {
        	mTrack.stop();
        }
        catch(Exception ex)
        {
        	
        }
		try
        {
        	mTrack.release();
        }
        catch(Exception ex)
        {
        }
		mTrack = null;
	}

	@Override
	public native void onMarkerReached(AudioTrack track);
	
	@Override
	public native void onPeriodicNotification(AudioTrack track);
}
