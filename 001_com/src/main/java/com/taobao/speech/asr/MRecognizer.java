package com.taobao.speech.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.speech.asr.internal.config.SessionConfig;
import com.taobao.speech.asr.internal.config.StorageHelper;
import com.taobao.speech.asr.internal.connector.WebsocketRecogDataParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * One speech recognizer: start() records from the microphone, stop() ends the recording and waits
 * for the recognition service (setHost) to answer, cancel() drops the session. Every callback comes
 * on the main thread, and every session ends with exactly one onRecognizingResult.
 * <p>
 * While it records, the audio (16-bit mono PCM at SAMPLE_RATE) streams to the service as the
 * chunked body of one POST to http://host, with the session id the service handed out last
 * ("nlpSession") in the query. When the stream ends the service answers in its JSON form
 * ({"status":1,"asr_ret":"text","nlp_ret":"[...]"}, status 0 for an error), read by
 * WebsocketRecogDataParser. A recording that stalls (no stop()) for maxStallTime stops by itself,
 * as on silence.
 */
public class MRecognizer {

	public static final int RESULT_OK = 0;
	public static final int RESULT_END = 1;
	public static final int ERROR_CONNECT = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR_RECORD = 4;

	/** 16-bit mono PCM at this rate. */
	public static final int SAMPLE_RATE = 16000;

	/** How long the service may take to connect or to answer, in milliseconds. */
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final RecognizeListener recognizeListener;
	private final StageListener stageListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int maxStallTime = 5000;
	private int minRecordTime = 0;
	private String host;
	private boolean connectorEnabled;

	private boolean busy;
	private volatile boolean recording;
	private volatile boolean cancelled;
	private long recordStart;
	private volatile long recordLength;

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

	/** The recognition service, "host/path". */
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

	public synchronized boolean isBusy() {
		return busy;
	}

	/** The session id the service handed out last (kept across starts), or null. */
	public String getSessionId() {
		return SessionConfig.getSessionId();
	}

	public synchronized void start() {
		if (busy) {
			return;
		}
		busy = true;
		recording = true;
		cancelled = false;
		recordStart = SystemClock.uptimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				session();
			}
		}, "MRecognizer").start();
		handler.postDelayed(stallStop, maxStallTime);
	}

	public synchronized void stop() {
		if (!recording) {
			return;
		}
		recordLength = SystemClock.uptimeMillis() - recordStart;
		recording = false;
		handler.removeCallbacks(stallStop);
	}

	public synchronized void cancel() {
		if (!busy) {
			return;
		}
		cancelled = true;
		recording = false;
		handler.removeCallbacks(stallStop);
	}

	/** One session on its own thread: records and streams until stop(), then waits for the answer. */
	private void session() {
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
		AudioRecord recorder;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				recorder.release();
				throw new IllegalStateException("microphone not available");
			}
			recorder.startRecording();
		} catch (RuntimeException e) {
			recording = false;
			post(ERROR_RECORD, new RecognizeListener.RecognizedResult(), true);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (recognizeListener != null) {
					recognizeListener.onServiceStatChanged(true, false);
				}
				if (stageListener != null) {
					stageListener.onStartRecording(MRecognizer.this);
				}
			}
		});

		HttpURLConnection connection = null;
		OutputStream stream = null;
		boolean connectFailed = false;
		if (connectorEnabled) {
			try {
				connection = open();
				stream = connection.getOutputStream();
			} catch (IOException e) {
				connectFailed = true;
			}
		}
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		boolean readFailed = false;
		byte[] buffer = new byte[size];
		while (recording) {
			int n = recorder.read(buffer, 0, buffer.length);
			if (n < 0) {
				readFailed = true;
				break;
			}
			if (n == 0) {
				continue;
			}
			pcm.write(buffer, 0, n);
			if (stream != null) {
				try {
					stream.write(buffer, 0, n);
				} catch (IOException e) {
					connectFailed = true;
					stream = null;
				}
			}
			final byte[] block = Arrays.copyOf(buffer, n);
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
		recording = false;
		recorder.stop();
		recorder.release();
		final byte[] audio = pcm.toByteArray();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stageListener != null) {
					stageListener.onStopRecording(MRecognizer.this);
					stageListener.onStopRecording(audio);
				}
			}
		});

		RecognizeListener.RecognizedResult result = new RecognizeListener.RecognizedResult();
		int code;
		if (cancelled) {
			code = CANCELLED;
		} else if (readFailed || recordLength < minRecordTime) {
			code = ERROR_RECORD;
		} else if (!connectorEnabled) {
			code = RESULT_END;
		} else if (connectFailed) {
			code = ERROR_CONNECT;
		} else {
			stage(true);
			code = recognize(connection, stream, result);
			stage(false);
			if (cancelled) {
				code = CANCELLED;
			}
		}
		if (connection != null) {
			connection.disconnect();
		}
		post(code, result, code == ERROR_CONNECT || code == ERROR_RECORD);
	}

	private HttpURLConnection open() throws IOException {
		String session = SessionConfig.getSessionId();
		String query = session == null || session.length() == 0 ? "" : "?nlpSession=" + URLEncoder.encode(session, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + query).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setChunkedStreamingMode(0);
		connection.setRequestProperty("Content-Type", "audio/L16;rate=" + SAMPLE_RATE);
		connection.connect();
		return connection;
	}

	/** Ends the stream and reads the service's answer into the result; the session's code. */
	private int recognize(HttpURLConnection connection, OutputStream stream, RecognizeListener.RecognizedResult result) {
		try {
			stream.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			WebsocketRecogDataParser.Result r = WebsocketRecogDataParser.parse(reply.toString("UTF-8"));
			if (!r.isSucceed) {
				return ERROR_CONNECT;
			}
			if (r.asr == null || r.asr.length() == 0) {
				return RESULT_END;
			}
			result.recognizedString = r.asr;
			result.nlpString = r.nlp;
			result.results = r.results;
			result.uid = r.uid;
			return RESULT_OK;
		} catch (IOException e) {
			return ERROR_CONNECT;
		}
	}

	private void stage(final boolean start) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stageListener == null) {
					return;
				}
				if (start) {
					stageListener.onStartRecognizing(MRecognizer.this);
				} else {
					stageListener.onStopRecognizing(MRecognizer.this);
				}
			}
		});
	}

	private void post(final int code, final RecognizeListener.RecognizedResult result, final boolean error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (MRecognizer.this) {
					busy = false;
				}
				if (recognizeListener != null) {
					recognizeListener.onServiceStatChanged(false, error);
					recognizeListener.onRecognizingResult(code, result);
				}
			}
		});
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
