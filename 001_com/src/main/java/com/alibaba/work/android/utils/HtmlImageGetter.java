/*
 * Supplies images for Html.fromHtml text in a TextView: cached drawables, emoticon resources for
 * numeric sources, or an empty placeholder that a background download fills later. When a download
 * finishes, the task caches the drawable, points the placeholder at it and sets the view's text
 * again so layout picks up the new size. Image sizes follow the screen width read in the
 * constructor.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.image.EmotionMapper;
import com.alibaba.work.android.utils.image.ImageLoader2;

import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HtmlImageGetter implements Html.ImageGetter {

    private TextView targetView;

    private Context context;

    private DisplayMetrics displayMetrics;

    /**
     * Soft references let the VM drop entries under memory pressure; after that, the image is
     * loaded again.
     */
    private Map<String, SoftReference<Drawable>> drawableCache;

    /**
     * The context must be an Activity, since it is cast to read the display metrics.
     */
    public HtmlImageGetter(TextView targetView, Context context) {
        this.targetView = targetView;
        this.context = context;
        this.displayMetrics = new DisplayMetrics();
        drawableCache = new HashMap<String, SoftReference<Drawable>>();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public Drawable getDrawable(String imageUrl) {

        SoftReference<Drawable> result = drawableCache.get(imageUrl);
        Drawable drawable = null;
        if (result != null) {
            drawable = result.get();
        }

        if (drawable == null) {
            // For example, "/img/a.png" is downloaded, while "12" goes to the emoticon lookup.
            if (imageUrl.startsWith("http") || imageUrl.endsWith("gif") || imageUrl.endsWith("png")
                    || imageUrl.endsWith("jpg")) {
                DelegatingDrawable d = new DelegatingDrawable();
                new ImageDownloadTask(d, imageUrl).execute();
                return d;
            } else {
                try {
                    drawable = EmotionMapper.loadDrawable(context, Integer.parseInt(imageUrl));
                } catch (NumberFormatException e) {
                    // A non-numeric source that passed none of the checks above, such as
                    // "/img/a.bmp", is downloaded as well.
                    DelegatingDrawable d = new DelegatingDrawable();
                    new ImageDownloadTask(d, imageUrl).execute();
                    return d;
                }
            }
        }
        return drawable;
    }

    /**
     * Draws nothing until delegate is set; its bounds start empty, so the text first lays out with
     * no room for the image.
     */
    public class DelegatingDrawable extends BitmapDrawable {

        protected Drawable delegate;

        @Override
        public void draw(Canvas canvas) {
            if (delegate != null) {
                delegate.draw(canvas);
            }
        }
    }

    /**
     * The url field is rewritten to an absolute form before the download, so the cache stores the
     * drawable under that form.
     */
    public class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

        private DelegatingDrawable placeholder;

        private String url;

        public ImageDownloadTask(DelegatingDrawable placeholder, String url) {

            this.placeholder = placeholder;
            this.url = url;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return resolveUrlAndLoad(params);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            applyDrawable(result);
        }

        protected void applyDrawable(Drawable d) {
            // A null result leaves the placeholder blank.
            if (d != null) {
                // 缓存
                drawableCache.put(url, new SoftReference<Drawable>(d));

                int w = d.getIntrinsicWidth();
                int h = d.getIntrinsicHeight();
                // The placeholder takes the loaded drawable's size, so the text reserves room for
                // it when laid out again.
                placeholder.setBounds(0 + 0, 0 + 0, w + 0, h + 0);
                placeholder.delegate = d;

                targetView.invalidate();
                // The view must sit in a RelativeLayout for this cast; it is widened and its
                // ellipsizing removed so the image is not cut.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                targetView.setLayoutParams(params);
                targetView.setEllipsize(null);

                // 重新设置文本以刷新图片
                CharSequence html = targetView.getText();
                if (html instanceof Spanned) {
                    // Setting the same spans again forces a new layout that measures the
                    // placeholder's new bounds.
                    targetView.setText((Spanned) html);
                }
            }
        }

        protected Drawable resolveUrlAndLoad(String... params) {

            if (!url.startsWith("http")) {
                // For example, "/img/a.png" becomes ServerConfig.baseUrl + "/img/a.png", and
                // "img/a.png" becomes ServerConfig.aliwayUrl + "/img/a.png".
                url = url.startsWith("/") ? ServerConfig.baseUrl + url : ServerConfig.aliwayUrl + "/" + url;
            }

            return downloadDrawable(url);
        }

        public Drawable downloadDrawable(String urlString) {

            try {
                URL url = new URL(urlString);

                // The load size is 80% of screen width, e.g. 864 px on a 1080-px screen;
                // downloadBitmap runs only if loadBitmap returns null.
                int size = displayMetrics.widthPixels * 8 / 10;
                Bitmap b = ImageLoader2.getInstance(context).loadBitmap(url, size, size);
                if (b == null) {
                    b = ImageLoader2.getInstance(context).downloadBitmap(url, size, size);
                }

                if (b == null) {
                    return null;
                }

                int o_w = b.getWidth();// 图片本身的像素
                int o_h = b.getHeight();

                // A bitmap wider than the screen is first shrunk to screen width, keeping its
                // aspect ratio.
                if (o_w > displayMetrics.widthPixels) {
                    float resize = (float) displayMetrics.widthPixels / o_w;

                    Matrix matrix = new Matrix();
                    matrix.postScale(resize, resize);

                    b = Bitmap.createBitmap(b, 0, 0, o_w, o_h, matrix, true);
                    matrix.reset();
                }

                o_w = b.getWidth();
                o_h = b.getHeight();

                // Bitmaps over 100 px on both sides are then scaled, up or down, to 80% of screen
                // width: a 540-px-wide bitmap on a 1080-px screen gets factor 1.6 and ends 864 px
                // wide. Smaller bitmaps keep their size.
                if (o_w > 100 && o_h > 100) {
                    float resize = displayMetrics.widthPixels * 8.0F / 10.0F / o_w;
                    Matrix matrix = new Matrix();
                    matrix.postScale(resize, resize);
                    try {
                        b = Bitmap.createBitmap(b, 0, 0, o_w, o_h, matrix, true);
                    } catch (java.lang.OutOfMemoryError e) {
                        // 内存不足时保留原图
                    }
                    matrix.reset();
                }
                BitmapDrawable d = new BitmapDrawable(context.getResources(), b);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                return d;
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
