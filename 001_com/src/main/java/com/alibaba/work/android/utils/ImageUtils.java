/*
 * Builds paths for camera and picture files under external storage, downsamples, compresses and
 * saves bitmaps, fixes their rotation and rounds their corners, and rewrites image URLs in text.
 * Decoding always runs in two passes: a bounds-only decode fills outWidth and outHeight, one of
 * the sample-size methods turns those into inSampleSize, and a second decode reads the pixels. The
 * URL helpers share ServerConfig.baseUrl, tfsUrl and fallbackHosts: normalizeUrlPrefix maps a
 * fallback host to baseUrl first, and only URLs then on tfsUrl get the accessToken query parameter
 * from AlilangSDK.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.define.ServerConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {

	/**
	 * Tag used by the Log calls in this class.
	 */
	public static String logTag = ImageUtils.class
			.getSimpleName();

	public static int defaultQuality = 45;

	/* 图片文件和视频文件的保存路径 */
	public static Uri getImageUri(int resultCode) {
		// getImageFile can return null, for an unknown code or a directory that cannot be created.
		return Uri.fromFile(getImageFile(resultCode));
	}

	/**
	 * Returns null when the DCIM subdirectory is missing and cannot be made, or when resultCode is
	 * not 1, 2 or 202.
	 */
	public static File getImageFile(int resultCode) {
		// 相机拍照的 使用系统公用目录DCIM
		File image_file_path = new File(
				Environment.getExternalStorageDirectory() + "/DCIM/com_alibaba_work_android");
		if (!(image_file_path).exists() && !image_file_path.mkdirs()) {
			Log.v("image url", "failed to create directory");
			return null;
		}

		// Codes 1 and 2 give a fixed name, so each capture replaces the previous file; only 202
		// prefixes the current milliseconds to get a distinct name.
		if (resultCode == 1) {
			return new File(image_file_path.getPath() + File.separator + "IMG" + ".jpg");
		}
		else if (resultCode == 2) {
			return new File(image_file_path.getPath() + File.separator + "VID" + ".mp4");
		}
		else if (resultCode == 202) {
			String u = String.valueOf(System.currentTimeMillis());
			return new File(image_file_path.getPath() + File.separator + u + "IMG" + ".jpg");
		}
		else {
			return null;
		}
	}

	/**
	 * Same code mapping as getImageFile, but rooted in the app's Picture folder on external
	 * storage instead of DCIM.
	 */
	public static File getPictureFile(int resultCode) {
		File image_file_path = new File(Environment.getExternalStorageDirectory()
				+ "/com_alibaba_work_android/Picture");
		if (!(image_file_path).exists() && !image_file_path.mkdirs()) {
			Log.v("image url", "failed to create directory");
			return null;
		}

		if (resultCode == 1) {
			return new File(image_file_path.getPath() + File.separator + "IMG" + ".jpg");
		}
		else if (resultCode == 2) {
			return new File(image_file_path.getPath() + File.separator + "VID" + ".mp4");
		}
		else if (resultCode == 202) {
			long dateLongFormat = System.currentTimeMillis();
			return new File(image_file_path.getPath() + File.separator
					+ String.valueOf(dateLongFormat) + "IMG" + ".jpg");
		}
		else {
			return null;
		}
	}

	// 相册大图片的保存路径
	public static Uri getPictureUri(int resultCode) {
		// Stays null when the directory cannot be created or resultCode is not 1, 2 or 202.
		Uri uri = null;
		File image_file_path = new File(Environment.getExternalStorageDirectory()
				+ "/com_alibaba_work_android/Picture");
		if (!(image_file_path).exists() && !image_file_path.mkdirs())
			Log.v("image url", "failed to create directory");
		else {
			if (resultCode == 1) new File(image_file_path.getPath() + File.separator + "IMG" + ".jpg");
			else if (resultCode == 2)
				new File(image_file_path.getPath() + File.separator + "VID" + ".mp4");
			else if (resultCode == 202) {
				long dateLongFormat = System.currentTimeMillis();
				new File(image_file_path.getPath() + File.separator + "aliwork"
						+ formatDate(dateLongFormat, "yyyy-dd-HH-mm-ss") + "IMG" + ".jpg");
			}
			else return uri;

			// The URI comes from getPictureFile, which builds the file name again for the same
			// code.
			uri = Uri.fromFile(getPictureFile(resultCode));
		}
		return uri;
	}

	// 返回格式化的文本
	private static String formatDate(long date, String format) {
		return formatDate(new Date(date), format);
	}

	private static String formatDate(Date date, String format) {
		// A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
		return new SimpleDateFormat(format).format(date);
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Scale and compress an image file, overwriting it.
	 * 
	 * @param imagePath
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static void compressImageFile(String imagePath, int maxWidth, int maxHeight) {
		// First pass: with inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
		// and allocates no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		// Must be cleared before the second decode, or it would again return no bitmap.
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// An unreadable or non-image file leaves the original untouched.
		if (bitmap == null) return;
		try {
			File file = new File(imagePath);
			// Opening the stream truncates the source file, so the decoded bitmap is the only copy
			// until compress finishes.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(CompressFormat.JPEG, 68, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
	}

	/**
	 * Calculate an inSampleSize for use in a {@link BitmapFactory.Options}
	 * object when decoding bitmaps using the decode* methods from
	 * {@link BitmapFactory}.
	 * 按照最大值(宽或高)压缩时(例: maxWidth = 720)
	 * @param options
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public static int calculateInSampleSize(Options options, int maxWidth, int maxHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// Takes bounds from a prior inJustDecodeBounds decode; maxHeight does not enter the
		// result.
		final int width = options.outWidth;

		// Height the image would have when scaled to maxWidth, cut to a whole number. Example:
		// 3000 wide, 2000 high, maxWidth 720 gives 2000 / 3000 * 720 = 480.
		double proHeight = (double)height / width * maxWidth;
		proHeight = (int)proHeight;

		int inSampleSize = 1;

		// Both conditions reduce to width exceeding maxWidth, since proHeight is height scaled by
		// the same ratio.
		if (height > proHeight || width > maxWidth) {
			if (width > height) {
				// Landscape: for 3000 by 2000 with proHeight 480, round(2000 / 480) = round(4.17)
				// = 4.
				final int widthRatio = Math.round((float)height / (float)proHeight);

				inSampleSize = widthRatio;
			} else {
				// Portrait or square: for 1000 wide and 2000 high with maxWidth 720, round(1000 /
				// 720) = round(1.39) = 1, so no sampling.
				final int heightRatio = Math.round((float)width / (float)maxWidth);

				inSampleSize = heightRatio;
			}
		}

		return inSampleSize;
	}

	/**
	 * 根据图片最长边计算采样率
	 */
	public static int calculateSampleSize(Options options) {
		// 原始图片的宽和高
		final int height = options.outHeight;
		// Chooses the level from the longer side alone; a longer side below 0x600 keeps level 1.
		final int width = options.outWidth;
		// 根据图片的宽高判断图片尺寸
		int sampleLeve = 1;

		final int max = (height > width) ? height : width;
		// Checked first, so every value from 0x1400 upward gets 6 and the next branch only sees
		// 0x1200 up to 0x1400. Example: a longer side of 0x1300 fails here and gets 5 below.
		if (max >= 0x1400) {
			sampleLeve = 6;
		}
		else if (max >= 0x1200 && max < 0x1600) {
			sampleLeve = 5;
		}
		else if (max >= 0xE00 && max < 0x1200) {
			sampleLeve = 4;
		}
		else if (max >= 0xA00 && max < 0xE00) {
			sampleLeve = 3;
		}
		else if (max >= 0x600 && max < 0xA00) {
			sampleLeve = 2;
		}
		return sampleLeve;
	}

	/**
	 * 保存图片
	 * 
	 * @param sourcePath
	 *            图片的本地路劲
	 * @param width
	 * @param height
	 */
	public static Uri saveCompressedImage(String sourcePath, int width, int height) {
		// Output always goes to the DCIM subdirectory, whatever folder the source is in.
		File image_file_path = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/com_alibaba_work_android");
		// 说明SD卡上无缓存文件夹
		if (!(image_file_path).exists() && !image_file_path.mkdirs()) {
			Log.v("alinote", "failed to create directory");
			return null;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();
		// Names are unique only to the second, so two saves with the same extension in one second
		// write the same file.
		String filename = "IMG_" + simpleDateFormat.format(now);

		// Get the extension of the original image ex) xxx_yyyy.jpg -> ".jpg"
		String ext = sourcePath.substring(sourcePath.lastIndexOf("."));
		File targetFile = new File(image_file_path.getPath() + File.separator + filename + ext);

		// 1. get the size of the original image.
		Options bounds = new Options();
		bounds.inJustDecodeBounds = true;
		// Bounds-only pass, as in compressImageFile, before the sampled decode.
		BitmapFactory.decodeFile(sourcePath, bounds);
		// 2. calculate the sample size
		bounds.inSampleSize = calculateInSampleSize(bounds, width, height);
		// 3. decode & save the scaled bitmap
		bounds.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, bounds);
		if (bitmap != null) { // done scaling.
			BufferedOutputStream bos;
			try {
				// A target that cannot be opened returns null; a failure while flushing or closing
				// is only printed and the URI is still returned.
				bos = new BufferedOutputStream(new FileOutputStream(targetFile));
				bitmap.compress(CompressFormat.JPEG, 80, bos);
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		// The URI is returned only when a bitmap was decoded and the target opened.
		return Uri.fromFile(targetFile);
	}

	/**
	 * Compress a picture and write it to outPath
	 * 
	 * @param fullPath
	 * @param quality
	 */
	public static Bitmap compressBitmapToFile(String fullPath, float quality, String outPath) {
		// Uses calculateSampleSize, which is driven by the longer side, rather than by a target
		// width.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fullPath, options);
		options.inSampleSize = calculateSampleSize(options);
		options.inJustDecodeBounds = false;
		// 节省内存的配置
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = false;
		options.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(fullPath, options);

		// Only the DCIM directory is checked or created; outPath's own parent directory is not.
		File image_file_path = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/com_alibaba_work_android");
		// 说明SD卡上无缓存文件夹
		if (!image_file_path.exists() && !image_file_path.mkdirs()) {
			Log.v("alinote", "failed to create directory");
			return null;
		}
		// outPath is a full path chosen by the caller.
		File file = new File(outPath);
		// An existing file is removed now; the stream opened below writes it afresh.
		if (file.exists()) file.delete();

		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				// quality is a fraction in 0..1 scaled to the 0..100 JPEG range, e.g. 0.5 becomes
				// 50. If decoding failed, bitmap is null, this call throws, the exception is
				// logged after finally closes the stream, and null is returned.
				bitmap.compress(CompressFormat.JPEG, (int)(quality * 100), bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e) {
			Log.e(logTag, "BitmapError", e);
		}

		// The decoded, sampled bitmap is returned, not one re-read from the compressed file.
		return bitmap;
	}

	// 保存
	public static Uri saveBitmap(String outPath, Bitmap bitmap) {
		// Writes at JPEG quality 100 with no scaling; returns null for a null bitmap, a missing
		// directory or a file that cannot be opened.
		File image_file_path = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/com_alibaba_work_android");
		// 说明SD卡上无缓存文件夹
		if (!image_file_path.exists() && !image_file_path.mkdirs()) {
			Log.v("alinote", "failed to create directory");
			return null;
		}
		File file = new File(outPath);

		if (bitmap != null) {
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(CompressFormat.JPEG, 100, bos);
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return Uri.fromFile(file);
	}

	/**
	 * 图片圆角处理
	 * @param bitmap
	 * @param pixels 圆角半径
	 * @return
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		// ARGB_8888 keeps an alpha channel, so the pixels outside the rounded shape stay
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect); // rect定形
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent before the mask is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Draws the opaque rounded rectangle that acts as the mask; its colour does not reach the
		// result, only its alpha does.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the source pixels only where the mask already has alpha, which cuts the
		// corners away.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 旋转图片到正确的角度
	 * 
	 * @param context
	 * @param srcUri
	 * @param srcBitmap
	 * @return
	 */
	public static Bitmap rotateBitmap(Context context, Uri srcUri, Bitmap srcBitmap) {
		// Rotation only; no scaling is added to the matrix.
		Matrix matrix = new Matrix();

		float rotation = getExifRotation(context, srcUri);
		if (rotation != 0f) {
			matrix.preRotate(rotation);
		}

		// Bitmap.createBitmap can return srcBitmap itself when the matrix does nothing, so callers
		// compare references before recycling.
		Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
				srcBitmap.getHeight(), matrix, true);

		return bitmap;
	}

	/**
	 * Returns degrees clockwise; schemes other than content and file give 0.
	 */
	public static float getExifRotation(Context context, Uri selectedImage) {
		int orientation = 0;

		// For content URIs, the MediaStore ORIENTATION column already holds degrees, so no
		// conversion is needed.
		if (selectedImage.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
			Cursor cursor = context.getContentResolver().query(selectedImage, orientationColumn,
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					orientation = cursor.getInt(0);
				}
				cursor.close();
			}
		} else if (selectedImage.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			try {
				// For file URIs, the EXIF tag is read from the path and mapped to degrees; a read
				// error is logged and leaves 0.
				ExifInterface exif = new ExifInterface(selectedImage.getPath());
				orientation = (int)exifOrientationToDegrees(exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {
				Log.e("ImageRotate", "Error checking exif", e);
			}
		}

		return orientation;
	}

	/**
	 * Only the three pure rotation values are mapped; normal, mirrored and unknown orientations
	 * all give 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Tries the MediaStore mini thumbnail first and falls back to a full decode sampled down to at
	 * most 800 pixels per side.
	 */
	public static Bitmap getThumbnail(Activity activity, Uri selectedImage) {
		Bitmap retVal = null;

		Long imageId = null;
		String[] fields = new String[1];
		fields[0] = MediaStore.Images.Media._ID;
		ContentResolver cr = activity.getContentResolver();

		// The URI must resolve to a MediaStore row with an _ID column for the thumbnail path to be
		// used.
		Cursor cur = cr.query(selectedImage, fields, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				imageId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
			}
			cur.close();
		}

		if (imageId != null) {
			// Looks up the mini thumbnail row for that image id and reads only its DATA column,
			// the thumbnail file path.
			cur = Thumbnails.queryMiniThumbnail(cr, imageId, Thumbnails.MINI_KIND,
					new String[] { Thumbnails.DATA });
			if (cur != null) {
				String path = null;
				if (cur.moveToFirst()) {
					path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cur.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				retVal = BitmapFactory.decodeFile(path, options);
			}
		}

		// Covers a missing id, a missing thumbnail row and a thumbnail file that does not decode.
		if (retVal == null) { // we didn't get a thumbnail - let's load full size image
			retVal = decodeSampledBitmap(activity, selectedImage, 800);
		} else {
			// rotate the bitmap
			Bitmap rotatedBitmap = rotateBitmap(activity, selectedImage, retVal);
			// Since rotateBitmap creates a new bitmap every time we need to recycle the old
			// bitmap to prevent OOM
			if (retVal != rotatedBitmap) {
				// Recycling is safe only because the source is not the returned bitmap; recycling
				// a shared reference would break the result.
				retVal.recycle();
			}

			retVal = rotatedBitmap;
		}

		return retVal;
	}

	/**
	 * Both decode passes read the URI through the content resolver, so the stream is opened twice.
	 */
	public static Bitmap decodeSampledBitmap(Activity activity, Uri selectedImage, int maxpixels) {
		Bitmap retVal = null;
		InputStream attachmentStream = null;

		try {
			// Error level is used here for a plain diagnostic of the URI path.
			Log.e("URI_IMG_PATH", selectedImage.getPath());

			// Bounds are read through the content resolver, so file and content URIs both work.
			attachmentStream = activity.getContentResolver().openInputStream(selectedImage);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(attachmentStream, null, options);
			// Closed right away because a decoded stream cannot be rewound for the second pass.
			attachmentStream.close();

			int scale = 1;
			// Raises scale by one until both sides fit. Example: 2000 by 1500 with maxpixels 800
			// tries 1 (2000), 2 (1000), then 3 (666 by 500) and stops at 3.
			while ((options.outWidth / scale) > maxpixels || (options.outHeight / scale) > maxpixels) {
				scale++;
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inJustDecodeBounds = false;
			options2.inSampleSize = scale;
			// Pixels also come through the content resolver.
			attachmentStream = activity.getContentResolver().openInputStream(selectedImage);
			// The second stream is closed in finally, including when decoding or rotation throws.
			retVal = BitmapFactory.decodeStream(attachmentStream, null, options2);

			if (retVal != null) {
				// rotate the bitmap if required
				Bitmap rotatedBitmap = rotateBitmap(activity, selectedImage, retVal);
				// Since rotateBitmap creates a new bitmap every time we need to recycle the old
				// bitmap to prevent OOM
				if (retVal != rotatedBitmap) {
					retVal.recycle();
				}

				retVal = rotatedBitmap;
			}
		} catch (IOException e) {
			Log.w(logTag, e);
		} finally {
			if (attachmentStream != null) {
				try {
					attachmentStream.close();
				} catch (IOException e) {
				}
			}
		}

		return retVal;
	}

	/**
	 * Writes to the app's private files directory; a null bitmap only logs a warning and writes
	 * nothing.
	 */
	public static void saveBitmapToPrivateFile(Activity activity, Bitmap b, int quality, String filename) {
		if (b != null) {
			BufferedOutputStream bos = null;
			try {
				FileOutputStream fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
				bos = new BufferedOutputStream(fos);
				b.compress(CompressFormat.JPEG, quality, bos);
			} catch (IOException ioe) {
				Log.e(logTag, ioe.getMessage());
			} finally {
				// Flush and close run in finally, so data is written out even when compress
				// reported an error.
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						Log.e(logTag, "Could not close file.");
					}
				}
			}
		} else {
			Log.w(logTag, "Can't write file. Bitmap is null.");
		}
	}

	/**
	 * Gives the File that saveBitmapToPrivateFile writes for the same name.
	 */
	public static File getPrivateFile(Activity activity, String fileName) {
		return activity.getFileStreamPath(fileName);
	}

	/**
	 * 为给定的URL添加accessToken后缀
	 * 
	 * @param original
	 * @return
	 */
	public static String addAccessToken(String original) {
		// Only URLs on tfsUrl, after normalizeUrlPrefix, are changed; all others come back
		// normalized.
		if (original == null) {
			return null;
		}

		String result = original;

		// 规整URL前缀,
		// 这样, 才有可能根据URL匹配是否需要添加accessToken后缀
		result = normalizeUrlPrefix(result);

		if (result.startsWith(ServerConfig.tfsUrl)) {
			// Joins with "&" when the URL already has a query, otherwise with "?".
			String accessTokenSuffix = (result.indexOf('?') == -1 ? "?" : "&") + "accessToken="
					+ AlilangSDK.getAccessToken();

			// Finding the current token anywhere in the URL blocks a second append; a different,
			// older token is not detected.
			int position = result.indexOf("accessToken=" + AlilangSDK.getAccessToken());

			if (position == -1) {
				// -1表示还没有添加过accessToken后缀
				result += accessTokenSuffix;
			}
		}

		return result;
	}

	/**
	 * RichNote图片添加accessToken
	 */
	public static String addAccessTokenToImages(String origin) {
		if (origin == null) {
			return null;
		}

		String description = origin;
		List<String> imageTag = new ArrayList<String>();
		// Each match starts at an <img and, because .* is greedy, can span several tags on one
		// line; the src loop below still finds every src in such a match.
		Pattern pImg = Pattern.compile("<img.*src=(.*?)[^>]*?>");
		
		Matcher m = pImg.matcher(description);
		
		while (m.find()){
			imageTag.add(m.group());
		}
		
		String oldurl=null;
		String newurl=null;
		//url start with src="
		Pattern pUrl = Pattern.compile("src=\"\"?(.*?)(\"|>|\\s+)");
		String tempUrl = description;
		List<String> replacedUrls = new ArrayList<String>();
		for(String strImg:imageTag){
			Matcher mtUrl = pUrl.matcher(strImg);
			while (mtUrl.find()){
				// Removes the terminator character, then the leading src=" prefix.
				oldurl = mtUrl.group().substring(0, mtUrl.group().length() - 1).replaceFirst("src=\"", "");
				// 不带协议的地址先补上https:
				boolean schemeAdded = false;
				if (!oldurl.startsWith("http")) {
					// A scheme-relative URL becomes https:... for the checks; the bare form is
					// what gets searched for in the text.
					oldurl = "https:" + oldurl;
					schemeAdded = true;
				}
				// getAccessTokenSuffix normalizes the URL again and returns null unless it is on
				// tfsUrl.
				newurl = oldurl.startsWith(ServerConfig.baseUrl) ? oldurl : normalizeUrlPrefix(oldurl);
				String accessTokenSuffix = getAccessTokenSuffix(newurl);
				// An empty suffix means the URL is not on tfsUrl; a URL already holding the token,
				// or already replaced for an earlier tag, is left as is.
				if (!TextUtils.isEmpty(accessTokenSuffix)
						&& oldurl.indexOf("accessToken=" + AlilangSDK.getAccessToken()) == -1
						&& !replacedUrls.contains(oldurl)) {
					replacedUrls.add(oldurl);
					if (schemeAdded) {
						// String.replace swaps every occurrence in the whole text, not only inside
						// the current tag, and the text keeps the added https: and normalized
						// host.
						description = tempUrl.replace(oldurl.replaceFirst("https:", ""), newurl + accessTokenSuffix);
					} else {
						description = tempUrl.replace(oldurl, newurl + accessTokenSuffix);
					}
					// Later replacements work on the text that already holds the earlier ones.
					tempUrl = description;
				}
			}
		}
		
		return description;
	}
	
	/**
	 * Walks img src values the same way as addAccessTokenToImages, but only renames the host.
	 */
	public static String rewriteWorkImageHosts(String origin) {
		if (origin == null) {
			return null;
		}

		String description = origin;
		List<String> imageTag = new ArrayList<String>();
		Pattern pImg = Pattern.compile("<img.*src=(.*?)[^>]*?>");

		Matcher m = pImg.matcher(description);

		while (m.find()){
			imageTag.add(m.group());
		}

		String oldurl=null;
		String newurl=null;
		//url start with src="
		Pattern pUrl = Pattern.compile("src=\"\"?(.*?)(\"|>|\\s+)");
		String tempUrl = description;
		for(String strImg:imageTag){
			Matcher mtUrl = pUrl.matcher(strImg);
			while (mtUrl.find()){
				oldurl = mtUrl.group().substring(0, mtUrl.group().length() - 1).replaceFirst("src=\"", "");
				// 不带协议的地址先补上https:
				boolean schemeAdded = false;
				if (!oldurl.startsWith("http")) {
					oldurl = "https:" + oldurl;
					schemeAdded = true;
				}
				// Only URLs whose host begins with "work" are touched, with or without the added
				// https: scheme.
				if (oldurl.startsWith("http://work") || oldurl.startsWith("https://work")) {
					newurl = oldurl.replaceFirst("work", "a-work");
					if (schemeAdded) {
						// A scheme-relative URL is searched for without the https: added above,
						// but the replacement keeps it.
						description = tempUrl.replace(oldurl.replaceFirst("https:", ""), newurl);
					} else {
						description = tempUrl.replace(oldurl, newurl);
					}
					tempUrl = description;
				}
			}
		}

		return description;
	}
	
	/**
	 * Returns null for a null input or a URL not on tfsUrl after normalization.
	 */
	public static String getAccessTokenSuffix(String original){
		String url = null;
		if (original != null){
			url = normalizeUrlPrefix(original);
			
			if (url.startsWith(ServerConfig.tfsUrl)) {
				String accessTokenSuffix = "?accessToken=" + AlilangSDK.getAccessToken();
				//"?"or"&"
				Pattern p = Pattern.compile("\\?+\\w*\\=\\w*"); // 定义\前面也要加个\，启到转义的作用
				Matcher m = p.matcher(url); // 获得要匹配的具体内容
				// 已带有参数时使用"&"
				if (m.find()){
					accessTokenSuffix = "&accessToken=" + AlilangSDK.getAccessToken();
				}
				return accessTokenSuffix;
			}
		}
		return null;
	}

	/**
	 * 规整URL, 若URL的前缀为备份地址, 则自动更换为baseUrl
	 * 
	 * @param original
	 * @return
	 */
	public static String normalizeUrlPrefix(String original) {
		// original must not be null, since startsWith is called on it at once.
		String result = original;

		// 前缀正确, 直接返回原始URL
		if (result.startsWith(ServerConfig.baseUrl)) {
			return result;
		}

		for (int i = 0; i < ServerConfig.fallbackHosts.length; i++) {
			// The first fallback host that prefixes the URL wins; replace then swaps every
			// occurrence of that host in the string, not only the prefix.
			if (result.startsWith(ServerConfig.fallbackHosts[i])) {
				result = result.replace(ServerConfig.fallbackHosts[i], ServerConfig.baseUrl);
				break;
			}
		}

		return result;
	}

	/**
	 * 规整URL, 若URL的前缀为baseUrl, 则自动更换为tfsUrl
	 * 
	 * @param original
	 * @return
	 */
	public static String normalizeUrlScheme(String original) {
		// A null input returns null; a URL already on tfsUrl comes back unchanged.
		if (original == null) {
			return null;
		}

		String result = original;
		// 1. 尽量保证URL前缀为baseUrl
		// 2. 然后, 将前缀替换为tfsUrl
		if (result.startsWith(ServerConfig.tfsUrl)) {
			return result;
		}

		// Fallback hosts become baseUrl first, so they also end up on tfsUrl. Example:
		// "<fallback>/a.jpg" becomes "<baseUrl>/a.jpg" and then "<tfsUrl>/a.jpg".
		result = normalizeUrlPrefix(result);

		if (result.startsWith(ServerConfig.baseUrl)) {
			// Every occurrence of baseUrl is replaced, not only the prefix; URLs on any other host
			// pass through unchanged.
			result = result.replace(ServerConfig.baseUrl, ServerConfig.tfsUrl);
		}

		return result;
	}
}
