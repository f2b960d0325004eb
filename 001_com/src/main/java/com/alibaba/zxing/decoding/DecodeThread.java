/*
 * Runs a message loop on its own thread, with a DecodeHandler built from the decoding hints that
 * the constructor fixes. After start, run prepares the looper, creates the handler and releases
 * the latch. getHandler, called from another thread, blocks until that handler exists, so calling
 * it before start waits forever.
 */
package com.alibaba.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.work.android.activity.QRCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the screen stays responsive. Its handler exists once
 * the thread runs; getHandler waits for it.
 */
final class DecodeThread extends Thread {

	/**
	 * Key under which a decoded barcode picture travels in a message bundle.
	 */
	public static final String BARCODE_BITMAP = "barcode_bitmap";

	private final QRCaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	DecodeThread(QRCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		super("DecodeThread");
		this.activity = activity;
		handlerInitLatch = new CountDownLatch(1);
		hints = new Hashtable<DecodeHintType, Object>(3);
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = DecodeFormatManager.defaultFormats();
		}
		// A null or empty list falls back to the nine default formats.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Hashtable refuses null values, so the callback must not be null.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// The interrupt flag is restored, and the returned handler may still be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
