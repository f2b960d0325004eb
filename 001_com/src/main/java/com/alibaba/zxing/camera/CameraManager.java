package com.alibaba.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scanner screen: opens and closes it, runs the preview, and hands single
 * preview frames and focus results to handlers. init must run once before get.
 * <p>
 * Frames come rotated into portrait by DecodeHandler, so the framing rectangle in preview
 * coordinates is computed for a preview of width camera.y and height camera.x.
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 720;
	private static final int MAX_FRAME_HEIGHT = 720;

	private static CameraManager cameraManager;

	private final Context context;
	private final CameraConfigurationManager configManager;
	private final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean initialized;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
		this.configManager = new CameraConfigurationManager(context);
		this.previewCallback = new PreviewCallback(configManager);
		this.autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Opens the camera and shows its preview on the surface. A device without a camera, or one
	 * that is busy, throws RuntimeException; a surface that cannot take the preview throws
	 * IOException.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			if (!initialized) {
				initialized = true;
				configManager.initFromCameraParameters(camera);
			}
			configManager.setDesiredCameraParameters(camera);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message, with its width and height as args. */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** The end of the next focus run goes to handler as message. */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// Some cameras cannot focus; scanning goes on without it.
				Log.w(TAG, "autoFocus failed", e);
			}
		}
	}

	/** The square on screen in which the code is sought, centred; null before the camera opened. */
	public Rect getFramingRect() {
		Point screenResolution = configManager.getScreenResolution();
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			int side = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
			side = Math.max(Math.min(side, Math.min(MAX_FRAME_WIDTH, MAX_FRAME_HEIGHT)), Math.min(MIN_FRAME_WIDTH, MIN_FRAME_HEIGHT));
			side = Math.min(side, Math.min(screenResolution.x, screenResolution.y));
			int leftOffset = (screenResolution.x - side) / 2;
			int topOffset = (screenResolution.y - side) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + side, topOffset + side);
			Log.d(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/** getFramingRect in the coordinates of a portrait preview frame. */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			if (frame == null || cameraResolution == null) {
				return null;
			}
			Rect rect = new Rect(frame);
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * The part of a portrait frame inside the framing rectangle. A frame of another size than the
	 * preview's (or before the camera opened) is read whole.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height
				|| rect.width() <= 0 || rect.height() <= 0) {
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
	}

	public Context getContext() {
		return context;
	}
}
