package com.alibaba.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and picks the camera preview size closest to it. The screen is used in
 * portrait, so the preview (which the camera delivers in landscape) is turned by 90 degrees.
 */
final class CameraConfigurationManager {

	private static final String TAG = CameraConfigurationManager.class.getSimpleName();

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	/** Reads the screen, and the preview size the camera can give that is closest to it. */
	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenResolution = size;
		Log.d(TAG, "Screen resolution: " + screenResolution);
		// The preview is landscape while the screen is portrait, so it is matched against the
		// screen turned on its side.
		Point screenAsPreview = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
		cameraResolution = findBestPreviewSize(parameters, screenAsPreview);
		Log.d(TAG, "Camera resolution: " + cameraResolution);
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		camera.setDisplayOrientation(90);
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	int getPreviewFormat() {
		return previewFormat;
	}

	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size current = parameters.getPreviewSize();
		if (sizes == null || sizes.isEmpty()) {
			if (current != null) {
				return new Point(current.width, current.height);
			}
			// Multiples of 8 keep the YUV planes aligned.
			return new Point((screen.x >> 3) << 3, (screen.y >> 3) << 3);
		}
		Camera.Size best = null;
		long bestDiff = Long.MAX_VALUE;
		for (Camera.Size s : sizes) {
			long diff = Math.abs(s.width - screen.x) + Math.abs(s.height - screen.y);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = s;
			}
		}
		return new Point(best.width, best.height);
	}
}
