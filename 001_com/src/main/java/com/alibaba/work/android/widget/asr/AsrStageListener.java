/*
 * Turns recognizer stage callbacks into animation states on the list view's animation view.
 * Recording start shows the recording status, each volume reading sets the volume level, and
 * recording stop shows recognize-loading until the result arrives.
 */
package com.alibaba.work.android.widget.asr;

import android.util.Log;

import com.taobao.speech.asr.MRecognizer;
import com.taobao.speech.asr.StageListener;

class AsrStageListener extends StageListener {
	final PullRefreshAsrListView listView;
	private int volumeSum;

	AsrStageListener(PullRefreshAsrListView view) {
		this.listView = view;
	}

	@Override
	public void onStartRecording(MRecognizer recognizer) {
		// amrecorder started.
		listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_RECORDING);
	}

	/** Forwards the current voice volume to the animation view. */
	@Override
	public void onVoiceVolume(int v) {
		Log.v("VIEW", "volume:" + v);
		listView.getAsrAnimView().setVolumeLevel(v);
	}

	@Override
	public void onVoiceDetected(byte[] data, int sampleCount) {
		// Running total of detected sample counts; this class never resets it.
		volumeSum += sampleCount;
	}

	@Override
	public void onStartRecognizing(MRecognizer recognizer) {
	}

	@Override
	public void onStopRecording(MRecognizer recognizer) {
		listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_RECOGNIZE_LOADING);
	}

	@Override
	public void onStopRecognizing(MRecognizer recognizer) {
	}

	@Override
	public void onStopRecording(byte[] pcm) {
	}

}
