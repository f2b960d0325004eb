package com.taobao.speech.asr;

/**
 * Results of one recognition, delivered on the main thread. The code tells how the session ended:
 * MRecognizer.RESULT_OK (0) with a recognized text, RESULT_END (1) when it ended with no text,
 * ERROR_CONNECT (2), CANCELLED (3) after cancel(), ERROR_RECORD (4).
 */
public interface RecognizeListener {

	void onRecognizingResult(int errorCode, RecognizedResult result);

	/**
	 * The service state: busy while a session is recording or waiting for its result, error after
	 * a session failed.
	 */
	void onServiceStatChanged(boolean isBusy, boolean isError);

	/**
	 * One recognition. recognizedString is the text heard (null when nothing was recognized),
	 * nlpString the understanding of it as a JSON array of {"name":..,"data":{..}} entries.
	 */
	public static class RecognizedResult {
		public String recognizedString;
		public String nlpString;
		/** The other candidates (N-best), best first; may be null. */
		public String[] results;
		public String uid;
	}
}
