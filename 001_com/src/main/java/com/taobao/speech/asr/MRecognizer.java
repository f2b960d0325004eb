package com.taobao.speech.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.speech.asr.internal.config.SessionConfig;
import com.taobao.speech.asr.internal.config.StorageHelper;
import com.taobao.speech.asr.internal.connector.WebsocketRecogDataParser;

import java.io.ByteArrayOutputStream;

/**
 * One speech recognizer: start() records, stop() ends the recording and asks the recognition
 * service (setHost) for the text, cancel() drops the session. Every callback comes on the main
 * thread, and every session ends with exactly one onRecognizingResult.
 * <p>
 * The engine has no microphone and no service connection of its own: the audio of a session is
 * what feedAudio hands it (silence otherwise), and the service's reply is what feedReply hands it,
 * in the service's JSON form ({"status":1,"asr_ret":"text","nlp_ret":"[...]"}), read by
 * WebsocketRecogDataParser as a reply from the connector would be. With nothing fed, a session
 * recognizes nothing and ends with RESULT_END. A recording that stalls (no stop()) for
 * maxStallTime stops by itself, as on silence.
 */
public class MRecognizer {

	public static final int RESULT_OK = 0;
	public static final int RESULT_END = 1;
	public static final int ERROR_CONNECT = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR_RECORD = 4;

	/** 16-bit mono PCM at this rate. */
	public static final int SAMPLE_RATE = 16000;

	private final Context context;
	private final RecognizeListener recognizeListener;
	private final StageListener stageListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int maxStallTime = 5000;
	private int minRecordTime = 0;
	private String host;
	private boolean connectorEnabled;

	private boolean busy;
	private boolean recording;
	private long recordStart;
	private ByteArrayOutputStream pcm = new ByteArrayOutputStream();
	private String pendingReply;

	private final Runnable stallStop = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	private MRecognizer(Context context, RecognizeListener recognizeListener, StageListener stageListener) {
		this.context = context;
		this.recognizeListener = recognizeListener;
		this.stageListener = stageListener;
	}

	public static MRecognizer newInstance(Context context, RecognizeListener recognizeListener,
			StageListener stageListener) {
		StorageHelper.init(context);
		SessionConfig.load();
		return new MRecognizer(context, recognizeListener, stageListener);
	}

	/** A recording with no stop() for this many milliseconds stops by itself. */
	public void setMaxStallTime(int maxStallTime) {
		this.maxStallTime = maxStallTime;
	}

	/** A recording shorter than this ends with ERROR_RECORD instead of being recognized. */
	public void setMinRecordTime(int minRecordTime) {
		this.minRecordTime = minRecordTime;
	}

	/** The recognition service, "host/path" (a websocket endpoint). */
	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	/** Without the connector a session only records; it then ends with RESULT_END. */
	public void setConnectorEnabled(boolean enabled) {
		this.connectorEnabled = enabled;
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isBusy() {
		return busy;
	}

	/** The session id the service handed out last (kept across starts), or null. */
	public String getSessionId() {
		return SessionConfig.getSessionId();
	}

	/**
	 * Audio for the session being recorded (or the next one): 16-bit little-endian mono PCM. The
	 * stage listener hears its volume and the voiced block at once.
	 */
	public synchronized void feedAudio(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		pcm.write(data, 0, data.length);
		if (recording) {
			final byte[] block = data.clone();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (stageListener != null) {
						stageListener.onVoiceVolume(volumeOf(block));
						stageListener.onVoiceDetected(block, block.length / 2);
					}
				}
			});
		}
	}

	/** The service's reply for the next session that reaches the recognizing stage. */
	public synchronized void feedReply(String replyJson) {
		this.pendingReply = replyJson;
	}

	public synchronized void start() {
		if (busy) {
			return;
		}
		busy = true;
		recording = true;
		recordStart = SystemClock.uptimeMillis();
		final byte[] fedBefore = pcm.toByteArray();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (recognizeListener != null) {
					recognizeListener.onServiceStatChanged(true, false);
				}
				if (stageListener != null) {
					stageListener.onStartRecording(MRecognizer.this);
					if (fedBefore.length > 0) {
						stageListener.onVoiceVolume(volumeOf(fedBefore));
						stageListener.onVoiceDetected(fedBefore, fedBefore.length / 2);
					}
				}
			}
		});
		handler.postDelayed(stallStop, maxStallTime);
	}

	public synchronized void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		handler.removeCallbacks(stallStop);
		final long length = SystemClock.uptimeMillis() - recordStart;
		final byte[] audio = pcm.toByteArray();
		pcm = new ByteArrayOutputStream();
		final String reply = pendingReply;
		pendingReply = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stageListener != null) {
					stageListener.onStopRecording(MRecognizer.this);
					stageListener.onStopRecording(audio);
				}
				if (length < minRecordTime) {
					finish(ERROR_RECORD, new RecognizeListener.RecognizedResult(), true);
					return;
				}
				if (!connectorEnabled) {
					finish(RESULT_END, new RecognizeListener.RecognizedResult(), false);
					return;
				}
				if (stageListener != null) {
					stageListener.onStartRecognizing(MRecognizer.this);
				}
				RecognizeListener.RecognizedResult result = new RecognizeListener.RecognizedResult();
				int code = RESULT_END;
				if (reply != null) {
					WebsocketRecogDataParser.Result r = WebsocketRecogDataParser.parse(reply);
					if (!r.isSucceed) {
						code = ERROR_CONNECT;
					} else if (r.asr != null && r.asr.length() > 0) {
						code = RESULT_OK;
						result.recognizedString = r.asr;
						result.nlpString = r.nlp;
						result.results = r.results;
						result.uid = r.uid;
					}
				}
				if (stageListener != null) {
					stageListener.onStopRecognizing(MRecognizer.this);
				}
				finish(code, result, code == ERROR_CONNECT);
			}
		});
	}

	public synchronized void cancel() {
		if (!busy) {
			return;
		}
		boolean wasRecording = recording;
		recording = false;
		handler.removeCallbacks(stallStop);
		pcm = new ByteArrayOutputStream();
		if (wasRecording) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (stageListener != null) {
						stageListener.onStopRecording(MRecognizer.this);
					}
					finish(CANCELLED, new RecognizeListener.RecognizedResult(), false);
				}
			});
		}
	}

	private void finish(int code, RecognizeListener.RecognizedResult result, boolean error) {
		synchronized (this) {
			busy = false;
		}
		if (recognizeListener != null) {
			recognizeListener.onServiceStatChanged(false, error);
			recognizeListener.onRecognizingResult(code, result);
		}
	}

	/** Root mean square of 16-bit little-endian samples, scaled to 0..100. */
	static int volumeOf(byte[] data) {
		int samples = data.length / 2;
		if (samples == 0) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i < samples; i++) {
			short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
			sum += (double) s * s;
		}
		double rms = Math.sqrt(sum / samples);
		return (int) Math.min(100, rms * 100 / 32768);
	}
}
