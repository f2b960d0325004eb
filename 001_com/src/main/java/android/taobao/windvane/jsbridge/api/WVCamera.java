/*
 * Plays one photo request through an outside activity. takePhoto starts the camera or gallery and
 * keeps the page's callback in pending; onActivityResult takes that callback back, writes the
 * image to a new cache file and answers it. Every method that touches pending is synchronized on
 * the plugin, so a second request is refused while one is open and onDestroy can drop it. Each
 * failure the page hears of goes through fail with a short msg, except bad JSON, which gives
 * PARAM_ERR.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.CallbackContext;
import android.taobao.windvane.jsbridge.JsBridgePlugin;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.LogUtil2;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照/选图插件. WindVane.call("WVCamera", "takePhoto", {"type":"0"}, ...) takes a photo with the
 * camera app; "type":"1" picks one from the gallery. The page gets
 * {"ret":"HY_SUCCESS","url":"file://...","localPath":"..."} for a JPEG copy in the app's cache
 * directory, or HY_FAILED with a "msg" when the user cancels or nothing can be had. One request
 * at a time; the host activity must pass onActivityResult on to WVWebView.
 */
public class WVCamera extends JsBridgePlugin {
	private static final String TAG = "WVCamera";

	public static final int REQUEST_CAMERA = 4001;
	public static final int REQUEST_ALBUM = 4002;

	/**
	 * The callback of the one open request, or null; set only once the activity has started, and
	 * cleared when the result arrives or the plugin is destroyed.
	 */
	private CallbackContext pending;

	@Override
	public boolean execute(String action, String params, CallbackContext callback) {
		if ("takePhoto".equals(action)) {
			takePhoto(params, callback);
			return true;
		}
		return false;
	}

	public synchronized void takePhoto(String params, CallbackContext callback) {
		// startActivityForResult needs an Activity, so a plugin made with another context refuses
		// at once.
		if (!(mContext instanceof Activity)) {
			callback.error(fail("no activity"));
			return;
		}
		if (pending != null) {
			callback.error(fail("busy"));
			return;
		}
		String type = "0";
		if (!TextUtils.isEmpty(params)) {
			try {
				// Empty params or a missing key mean the camera; any type other than "1", such as
				// "2", also takes the camera branch.
				type = new JSONObject(params).optString("type", "0");
			} catch (JSONException e) {
				callback.error(new WVResult(WVResult.PARAM_ERR));
				return;
			}
		}
		Intent intent;
		int requestCode;
		if ("1".equals(type)) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			requestCode = REQUEST_ALBUM;
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			requestCode = REQUEST_CAMERA;
		}
		try {
			((Activity) mContext).startActivityForResult(intent, requestCode);
			// Stored only after the start succeeded, so an ActivityNotFoundException leaves
			// pending null and the next request is not refused as busy.
			pending = callback;
		} catch (ActivityNotFoundException e) {
			callback.error(fail("no app"));
		}
	}

	@Override
	public synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results for other request codes return here without touching pending.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}
		// Clearing pending before any work means each request is answered at most once.
		CallbackContext callback = pending;
		pending = null;
		if (callback == null) {
			return;
		}
		// A cancelled activity and a missing intent both count as cancelled.
		if (resultCode != Activity.RESULT_OK || intent == null) {
			callback.error(fail("cancelled"));
			return;
		}
		File file = newPhotoFile();
		boolean saved;
		if (requestCode == REQUEST_CAMERA) {
			// The camera's image is taken from the "data" extra, and only a Bitmap there is saved;
			// anything else counts as no photo.
			Object data = intent.getExtras() == null ? null : intent.getExtras().get("data");
			saved = data instanceof Bitmap && saveBitmap((Bitmap) data, file);
		} else {
			saved = intent.getData() != null && copy(intent.getData(), file);
		}
		if (!saved) {
			callback.error(fail("no photo"));
			return;
		}
		WVResult result = new WVResult(WVResult.SUCCESS);
		result.addData("url", Uri.fromFile(file).toString());
		result.addData("localPath", file.getAbsolutePath());
		callback.success(result);
	}

	@Override
	public synchronized void onDestroy() {
		pending = null;
	}

	private File newPhotoFile() {
		File dir = new File(mContext.getCacheDir(), "wvcamera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name comes from the current time in milliseconds, as IMG_<millis>.jpg, in the
		// wvcamera folder under the cache directory.
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private static boolean saveBitmap(Bitmap bitmap, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 of 100; the stream is closed in finally whether or not compress
			// succeeded.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			LogUtil2.error(TAG, "save photo failed: " + e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	private boolean copy(Uri uri, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mContext.getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			LogUtil2.error(TAG, "copy photo failed: " + e.getMessage());
			return false;
		} catch (SecurityException e) {
			LogUtil2.error(TAG, "copy photo refused: " + e.getMessage());
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private static WVResult fail(String msg) {
		WVResult result = new WVResult(WVResult.FAIL);
		result.addData("msg", msg);
		return result;
	}
}
