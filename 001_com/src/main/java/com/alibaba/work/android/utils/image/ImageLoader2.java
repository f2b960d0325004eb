/*
 * Loads images from URLs into ImageViews off the main thread through one shared instance, which
 * getInstance creates while also installing FileCacheHandler as the process-wide ResponseCache.
 * showImage first tries a soft-reference memory cache, then a disk file named from the URL's hash.
 * On a miss it shows the error resource, records the view's latest URL in pendingViews and queues
 * a DownloadTask on a fixed pool. That task downloads, saves to disk, decodes with sampling and
 * posts the bitmap to the main looper. Both task types consult pendingViews and drop their result
 * once the view has been given another URL.
 */
package com.alibaba.work.android.utils.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.work.android.cache.ContentHandlers;
import com.alibaba.work.android.cache.FileCacheHandler;
import com.alibaba.work.android.cache.StreamContentHandler;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.common.BitmapSampler;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.ContentHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	/**
	 * Captures one showImage call; its url is later compared with the view's entry in pendingViews
	 * to tell whether the request still matters.
	 */
	private class ImageRequest {
		public URL url;
		public ImageView view;
		public int width;
		public int height;
		public int errorResId;

		public ImageRequest(URL url, ImageView view, int width, int height, int errorResId) {
			this.url = url;
			this.view = view;
			this.width = width;
			this.height = height;
			this.errorResId = errorResId;
		}
	}

	/**
	 * Runs on the main thread; the view may be rebound between posting and running, so staleness
	 * is checked again, and a null bitmap shows errorResId.
	 */
	private class BitmapDisplayTask implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public BitmapDisplayTask(Bitmap b, ImageRequest request) {
			this.bitmap = b;
			this.request = request;
		}

		@Override
		public void run() {
			if (isRequestStale(request))
				return;
			if (bitmap != null) {
				request.view.setImageBitmap(bitmap);
			}
			else {
				request.view.setImageResource(request.errorResId);
			}
		}
	}

	private class DownloadTask implements Runnable {
		ImageRequest request;

		DownloadTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// A task can wait in the pool queue while its view is rebound, so it gives up before
			// any network work.
			if (isRequestStale(request))
				return;
			if (request.url == null)
				return;
			Bitmap bmp = fetchBitmap(request.url, request.view, request.width, request.height);
			// The result is posted to the main looper, so a view with any kind of context works.
			if (!isRequestStale(request)) {
				new Handler(Looper.getMainLooper()).post(new BitmapDisplayTask(bmp, request));
			}
		}
	}

	/**
	 * Soft references let the collector reclaim bitmaps under memory pressure, so a hit can later
	 * become a miss. Keys are URL objects, whose equals and hashCode may resolve the host name.
	 */
	public class MemoryCache {
		private Map<Object, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<Object, SoftReference<Bitmap>>());

		public void clear() {
			cache.clear();
		}

		public Bitmap get(Object key) {
			// Returns null for an absent key, an already cleared referent, or a null stored by
			// downloadBitmap.
			if (!cache.containsKey(key))
				return null;
			SoftReference<Bitmap> ref = cache.get(key);
			return ref.get();
		}

		public void put(Object key, Bitmap bitmap) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}

	}

	/**
	 * Uses the external cache dir when external storage is mounted, otherwise the internal one;
	 * getExternalCacheDir can return null, and then fileFor returns null and callers skip the
	 * disk.
	 */
	private class DiskCache {
		private File cacheDir;

		public DiskCache(Context context) {
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				cacheDir = context.getExternalCacheDir();
			else
				cacheDir = context.getCacheDir();
			if (cacheDir != null && !cacheDir.exists())
				cacheDir.mkdirs();
		}

		public void clear() {
			if (cacheDir != null) {
				File[] files = cacheDir.listFiles();
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
			}
		}

		public File fileFor(Object key) {
			if (cacheDir == null)
				return null;
			// The name comes only from key.hashCode(), so keys with equal hashes share one file,
			// and a URL, a URI or a String for the same address generally hash differently.
			String filename = (Integer.toHexString(key.hashCode()));
			return new File(cacheDir, filename);
		}
	}

	private static ImageLoader2 instance;
	public static FileCacheHandler responseCache;
	MemoryCache memoryCache = new MemoryCache();
	/**
	 * Maps each view to the last URL requested for it; weak keys let discarded views be collected,
	 * and the synchronized wrapper matters because pool threads read what the main thread writes.
	 */
	private Map<ImageView, Object> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Object>());

	DiskCache diskCache;
	private DisplayMetrics displayMetrics;

	ExecutorService executor;

	/**
	 * Screen size is read once and later caps the decode size when no width or height is given;
	 * the pool has one thread per available processor.
	 */
	protected ImageLoader2(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		diskCache = new DiskCache(context);
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static ImageLoader2 getInstance(Context context) {
		synchronized (ImageLoader2.class) {
			if (instance == null) {
				instance = new ImageLoader2(context);
				responseCache = new FileCacheHandler(context);
				ResponseCache.setDefault(responseCache);
			}
		}
		return instance;
	}

	public void clearDiskCache() {
		diskCache.clear();
	}

	public void clearMemoryCache() {
		memoryCache.clear();
	}

	/**
	 * Relative paths are completed from ServerConfig: "/a.png" becomes baseUrl + "/a.png" and
	 * "a.png" becomes resourceBaseUrl + "/a.png"; anything starting with "http", https included,
	 * is kept as is.
	 */
	public void display(String url, ImageView view, int width, int height, int errorResId) {
		if (!url.startsWith("http")) {
			if (url.startsWith("/"))
				url = ServerConfig.baseUrl + url;
			else
				url = ServerConfig.resourceBaseUrl + "/" + url;
		}

		try {
			showImage(new URL(url), view, width, height, errorResId);
		}
		catch (MalformedURLException ex) {
			if (view != null)
				view.setImageResource(errorResId);
			ex.printStackTrace();
		}
	}

	/**
	 * The memory key ignores width and height, so a bitmap cached at one size is returned for any
	 * size; a disk hit is decoded again on each call and is not added to memoryCache.
	 */
	public Bitmap loadBitmap(URL url, int width, int height) {
		Bitmap bm = memoryCache.get(url);
		if (bm == null) {
			File f = diskCache.fileFor(url);
			if (f != null) {
				bm = decodeSampledFile(f, width, height);
			}
		}
		return bm;
	}

	public void showImage(URL url, ImageView view, int width, int height, int errorResId) {
		if (url == null) {
			view.setImageResource(errorResId);
			return;
		}
		// Odd sizes are rounded up to even, e.g. 101 becomes 102; -1 passes through unchanged and
		// means no requested size.
		if (width % 2 != 0 && width != -1) {
			width++;
		}
		if (height % 2 != 0 && height != -1) {
			height++;
		}
		Bitmap cachedBitmap = loadBitmap(url, width, height);
		if (cachedBitmap != null) {
			// Recorded here too, so a download still running for the view's earlier URL is dropped.
			pendingViews.put(view, url);
			view.setImageBitmap(cachedBitmap);
		}
		else {
			view.setImageResource(errorResId);
			// Recorded before submitting, so the task's first staleness check already sees this
			// URL.
			pendingViews.put(view, url);
			submitLoad(url, view, width, height, errorResId);
		}

	}

	/**
	 * Any read or write failure becomes a RuntimeException, which slips past the IOException
	 * handlers of the callers and is logged by downloadBitmap's catch, which then returns null.
	 */
	private void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		}
		catch (IOException ex) {
		}
	}

	/**
	 * Two passes, each opening the file anew because a pass consumes its stream: first a
	 * bounds-only decode that allocates no pixels, then the real decode with inSampleSize. A
	 * missing file or an OutOfMemoryError yields null.
	 */
	private Bitmap decodeSampledFile(File f, int width, int height) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in, null, o);
			}
			finally {
				closeQuietly(in);
			}

			// Without a requested size, fit the image to the screen
			int width_tmp = 0;
			int height_tmp = 0;
			// If either size is -1, both targets come from the image, capped at the screen.
			if (width == -1 || height == -1) {
				width_tmp = o.outWidth;
				if (width_tmp > displayMetrics.widthPixels) {
					width_tmp = displayMetrics.widthPixels;
				}
				height_tmp = o.outHeight;
				if (height_tmp > displayMetrics.heightPixels) {
					height_tmp = displayMetrics.heightPixels;
				}
			}
			else {
				width_tmp = width;
				height_tmp = height;
			}
			// A 3000x4000 image with -1 sizes on a 1080x1920 screen gives ratios round(2.78)=3 for
			// width and round(2.08)=2 for height, so 2.
			o.inSampleSize = BitmapSampler.computeInSampleSize(o, width_tmp, height_tmp);

			// Decode with inSampleSize
			o.inJustDecodeBounds = false;
			in = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(in, null, o);
			}
			finally {
				closeQuietly(in);
			}

		}
		catch (FileNotFoundException ex) {
		}
		catch (OutOfMemoryError e) {
		}
		return b;
	}

	private Bitmap fetchBitmap(URL url, ImageView view, int width, int height) {
		return downloadBitmap(url, width, height);
	}

	/**
	 * Blocking. A non-empty access-token suffix is appended only to the address actually
	 * requested, while both caches stay keyed by the bare url.
	 */
	public Bitmap downloadBitmap(URL url, int width, int height) {
		Bitmap bitmap = null;
		if (url == null) {
			return null;
		}
		try {
			String userKey = ImageUtils.getAccessTokenSuffix(url.toString());
			HttpURLConnection conn = null;
			if (!TextUtils.isEmpty(userKey)) {
				conn = (HttpURLConnection) new URL(url.toString() + userKey).openConnection();
			}
			else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setInstanceFollowRedirects(true);
			// The connection follows same-protocol redirects itself; a 301 or 302 still reported,
			// such as a switch between http and https, is followed manually via the Location
			// header.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				bitmap = downloadWithRedirect(new URL(conn.getHeaderField("location")), width, height);
			}
			// Also the fallback when the redirect yields nothing, in which case the original
			// response body is read.
			if (bitmap == null) {
				bitmap = readToCacheAndDecode(url, conn, width, height);
			}
			// A null result is stored too; get returns null for it, so it behaves like a miss.
			memoryCache.put(url, bitmap);
		}
		catch (Exception ex) {
			Log.e("LazyImageLoader", ex.getMessage(), ex);
		}
		return bitmap;
	}

	/**
	 * Follows further 301 or 302 responses recursively and writes the bitmap to the redirect
	 * target's disk file, so the original url gets only the memory entry that downloadBitmap adds.
	 */
	private Bitmap downloadWithRedirect(URL url, int width, int height) {
		Bitmap bitmap;
		try {
			String userKey = ImageUtils.getAccessTokenSuffix(url.toString());
			HttpURLConnection conn = null;
			if (!TextUtils.isEmpty(userKey)) {
				conn = (HttpURLConnection) new URL(url.toString() + userKey).openConnection();
			}
			else {
				conn = (HttpURLConnection) url.openConnection();
			}
			Log.i("LazyImageLoader", url.toString());
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
				return downloadWithRedirect(new URL(conn.getHeaderField("location")), width, height);

			bitmap = readToCacheAndDecode(url, conn, width, height);
		}
		catch (MalformedURLException e) {
			Log.e("LazyImageLoader", e.getMessage(), e);
			bitmap = null;
		}
		catch (IOException e) {
			Log.e("LazyImageLoader", e.getMessage(), e);
			bitmap = null;
		}
		return bitmap;
	}

	private Bitmap readToCacheAndDecode(URL url, HttpURLConnection conn, int width, int height) {
		Bitmap bitmap = null;
		ContentHandler contentHandler = ContentHandlers.wrap(new StreamContentHandler(), new Object());
		InputStream is = null;
		OutputStream os = null;
		try {
			is = (InputStream) contentHandler.getContent(conn);
			// Bytes are written to a file keyed by the URL string plus "temp" and the thread id, then
			// moved to the URL's own file, where loadBitmap looks, and decoded from there.
			File f = diskCache.fileFor(url.toString() + "temp" + Thread.currentThread().getId());
			os = new FileOutputStream(f); // 返回一个 OutputStream 对象

			// Read and write errors in copyStream abort the download, so a partial file never
			// reaches the decoder.
			copyStream(is, os); // 将输入流复制到输出流中
			is.close();
			os.close();
			File cached = diskCache.fileFor(url);
			// If the rename fails, the temp file is decoded instead and keeps its temporary name,
			// where loadBitmap will not look.
			if (f.renameTo(cached))
				f = cached;

			bitmap = decodeSampledFile(f, width, height);
		}
		catch (FileNotFoundException ex) {
			Log.e("LazyImageLoader", ex.getMessage(), ex);
			bitmap = null;
		}
		catch (IOException e) {
			Log.e("LazyImageLoader", e.getMessage(), e);
			bitmap = null;
		}
		finally {
			closeQuietly(is);
			closeQuietly(os);
			conn.disconnect();
		}
		return bitmap;
	}

	private void submitLoad(URL url, ImageView view, int width, int height, int errorResId) {
		ImageRequest request = new ImageRequest(url, view, width, height, errorResId);
		executor.submit(new DownloadTask(request));
	}

	/**
	 * Stale when the view has no entry or its latest URL differs: a view asked for A and then B
	 * drops A's result.
	 */
	boolean isRequestStale(ImageRequest request) {
		Object tag = pendingViews.get(request.view);
		if (tag == null || !tag.equals(request.url))
			return true;
		return false;
	}

	/**
	 * Reads only the caches, never the network, so imgPath must be the exact absolute URL that was
	 * displayed; otherwise the result is null. With -1 sizes the saved JPEG is capped at screen
	 * size, and the path is returned only if flush and close succeed.
	 */
	public String saveImageToGallery(String imgPath, Context context) {
		String shortFilePath = null;
		try {
			Bitmap bitmap = loadBitmap(new URL(imgPath), -1, -1);

			if (bitmap != null) {
				boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (sdCardMounted) {
					String imgUri = ImageUtils.getImageUri(202).getPath();
					File imgFile = new File(imgUri);
					FileOutputStream out = new FileOutputStream(imgFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					try {
						out.flush();
						out.close();
						shortFilePath = imgUri;
					}
					catch (IOException e) {
						Log.e("LazyImageLoader_save", "io exception");
					}
					ContentValues values = new ContentValues(7);
					values.put(MediaStore.Images.Media.TITLE, "aliwork");
					values.put(MediaStore.Images.Media.DISPLAY_NAME, imgFile.getName());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.ORIENTATION, 0);
					long currentTime = new Date().getTime();
					values.put(MediaStore.Images.Media.DATE_TAKEN, currentTime);
					values.put(MediaStore.Images.ImageColumns.DATA, imgFile.getPath());
					values.put(MediaStore.Images.ImageColumns.SIZE, imgFile.length());
					context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
		}
		catch (MalformedURLException e1) {
		}
		catch (FileNotFoundException e1) {
		}

		return shortFilePath;
	}

	public File getCacheFile(URI uri) {
		return diskCache.fileFor(uri);
	}
}
