package com.taobao.speech.asr;

/**
 * Stages of one recognition session, called on the main thread. Every method does nothing here;
 * a listener overrides the ones it needs.
 */
public abstract class StageListener {

	public void onStartRecording(MRecognizer recognizer) {
	}

	/** The voice volume, 0 to 100, while recording. */
	public void onVoiceVolume(int volume) {
	}

	/** A block of voiced audio: 16-bit PCM bytes and the number of samples in it. */
	public void onVoiceDetected(byte[] data, int sampleCount) {
	}

	public void onStopRecording(MRecognizer recognizer) {
	}

	/** All audio of the session, 16-bit mono PCM at SAMPLE_RATE. */
	public void onStopRecording(byte[] pcm) {
	}

	public void onStartRecognizing(MRecognizer recognizer) {
	}

	public void onStopRecognizing(MRecognizer recognizer) {
	}
}
