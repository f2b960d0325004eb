package com.alibaba.work.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files (the album pictures of the image chooser) as thumbnails into
 * ImageViews, one file at a time on a background thread. Decoded thumbnails stay in a memory LRU
 * cache. Call it on the UI thread only.
 */
public class ImageHelper {
    private static final int MSG_LOADED = 2;
    private static final int FADE_DURATION = 200;

    private static ImageHelper instance;

    /**
     * Tasks waiting for the loader, oldest first.
     */
    final LinkedList<LoadTask> waitingTasks = new LinkedList<LoadTask>();
    /**
     * The task being decoded. ImageLoadHandler takes it off when its bitmap arrives.
     */
    final LinkedList<LoadTask> loadingTasks = new LinkedList<LoadTask>();
    /**
     * False while a file is being decoded.
     */
    boolean ready = true;
    /**
     * True until the first bitmap is shown; that one appears without a fade.
     */
    boolean firstLoad = true;

    private final BitmapLruCache memoryCache;
    private final ImageLoadHandler handler;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageHelper() {
        // an eighth of the heap for thumbnails
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new BitmapLruCache(this, maxSize);
        handler = new ImageLoadHandler(this);
    }

    /**
     * The context is not kept; the helper only reads files.
     */
    public static ImageHelper getInstance(Context context) {
        synchronized (ImageHelper.class) {
            if (instance == null) {
                instance = new ImageHelper();
            }
        }
        return instance;
    }

    /**
     * Shows path in imageView, decoded to about width x height pixels. Until the file is decoded
     * the view shows defaultResId. The view's tag is set to path, so a view reused for another
     * path before the decode ends does not get this bitmap.
     */
    public void loadImage(ImageView imageView, String path, int defaultResId, int width, int height) {
        if (imageView == null || path == null) {
            return;
        }
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(cacheKey(path, width, height));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);
        waitingTasks.add(new LoadTask(imageView, path, width, height));
        loadNext();
    }

    /**
     * Same as loadImage.
     */
    public void displayImage(ImageView imageView, String path, int defaultResId, int width, int height) {
        loadImage(imageView, path, defaultResId, width, height);
    }

    /**
     * Starts decoding the next waiting task whose view still shows its path. Does nothing while
     * another decode runs; ImageLoadHandler calls it again when that one ends.
     */
    void loadNext() {
        if (!ready) {
            return;
        }
        while (!waitingTasks.isEmpty()) {
            final LoadTask task = waitingTasks.removeFirst();
            if (!task.url.equals(task.imageView.getTag())) {
                // the view was reused for another path meanwhile
                continue;
            }
            Bitmap cached = memoryCache.get(task.key());
            if (cached != null) {
                task.imageView.setImageBitmap(cached);
                continue;
            }
            ready = false;
            loadingTasks.add(task);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decodeFile(task.url, task.width, task.height);
                    if (bitmap != null) {
                        memoryCache.put(task.key(), bitmap);
                    }
                    // a null bitmap still ends the task, so the handler moves on
                    handler.sendMessage(handler.obtainMessage(MSG_LOADED, bitmap));
                }
            });
            return;
        }
    }

    /**
     * Sets the bitmap; every bitmap after the first one fades in.
     */
    void showBitmap(ImageView imageView, Bitmap bitmap, boolean firstLoad) {
        imageView.setImageBitmap(bitmap);
        if (!firstLoad) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_DURATION);
            imageView.startAnimation(fadeIn);
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least width x
     * height (when those are positive). Returns null for a missing or undecodable file.
     */
    static Bitmap decodeFile(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sampleSize * 2) >= width
                        && options.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static String cacheKey(String path, int width, int height) {
        return path + "_" + width + "x" + height;
    }

    /**
     * One request: the view, the file path (url) and the wanted size.
     */
    static class LoadTask {
        final ImageView imageView;
        final String url;
        final int width;
        final int height;

        LoadTask(ImageView imageView, String url, int width, int height) {
            this.imageView = imageView;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        String key() {
            return cacheKey(url, width, height);
        }
    }
}
