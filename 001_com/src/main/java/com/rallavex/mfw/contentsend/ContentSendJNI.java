/*
 * Copies content frames from native code into a shared direct buffer and forwards them to the core
 * handle's SetContentBuffer. FrameSendTask calls sendFrame on a Timer thread while contentSending
 * is set. stopContentSend cancels the task and timer and then releases the native side.
 */
package com.rallavex.mfw.contentsend;

import com.alibaba.work.android.activity.XyjApplication;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class ContentSendJNI {
	static byte[] frameBytes;
	static boolean contentSending;
	static FrameSendTask frameTask;
	static Timer frameTimer;
	static int contentType;
	static int width;
	static int height;
	static Object lock;
	static ByteBuffer frameBuffer;

	public native static void unInitContentSend();

	public native static void setContentType(int type);

	public static void resetContentType() {
		setContentType(0);
	}

	public native static int getContentBuffer(ByteBuffer buffer,
			int type);

	public static void sendFrame() {
		int j = contentType;
		int i = 0;
		int k = 0;
		if (!(contentSending)) {
			return;
		} else {
			if (1 == j) {
				// Type 1 takes four bytes per pixel and tags the frame with 1. At the default
				// 1280x720 that is 3686400 bytes, exactly the direct buffer's capacity.
				k = width * height * 4;
				i = 1;
			} else {
				// Any other type takes 3/2 bytes per pixel and is tagged 0, which is 1382400 bytes
				// at 1280x720.
				k = width * height * 3 / 2;
			}
			frameBuffer.clear();
			j = getContentBuffer(frameBuffer, j);
			// A non-positive native result means no frame, so nothing is forwarded.
			if (j <= 0)
				return;
			else {
				frameBuffer.get(frameBytes, 0, k);

				long l = System.currentTimeMillis();

				XyjApplication.getCoreHandle().SetContentBuffer(i, frameBytes,
						0, k, width, height, (int) l);

				return;
			}

		}

	}

	public static void stopContentSend() {
		if (frameTask != null) {
			frameTask.cancel();
			frameTask = null;
		}
		if (frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}
		if (contentSending) {
			unInitContentSend();
			contentSending = false;
		}
	}

	static {
		frameBytes = new byte[3932160];

		contentSending = false;
		frameTask = null;
		frameTimer = null;
		contentType = 1;
		width = 1280;
		height = 720;
		lock = new Object();
		frameBuffer = ByteBuffer.allocateDirect(3686400);
	}

	public static class FrameSendTask extends TimerTask {
		@Override
		public void run() {
			ContentSendJNI.sendFrame();
		}
	}

}
