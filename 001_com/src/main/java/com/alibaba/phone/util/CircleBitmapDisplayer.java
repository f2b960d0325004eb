/*
 * Universal Image Loader displayer that shows a loaded bitmap as a circle. display wraps the
 * bitmap in CircleDrawable, which paints it through a clamped shader inside a circle centred in
 * the drawable's bounds. onBoundsChange records the size in rect, and draw derives the radius from
 * rect on each call, so the circle follows resizing. Only ImageViewAware targets are accepted; any
 * other ImageAware throws IllegalArgumentException.
 */
package com.alibaba.phone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (imageAware instanceof ImageViewAware) {
            imageAware.setImageDrawable(new CircleDrawable(bitmap));
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
    }

    protected static class CircleDrawable extends Drawable {
        protected final RectF rect = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;
        private float radius;

        public CircleDrawable(Bitmap bitmap) {
            // The shader draws the bitmap at its own size from the top-left and does not scale it
            // to the bounds. CLAMP repeats the edge pixels wherever the circle reaches past the
            // bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // the circle fits the shorter side of the bounds
            if (rect.width() - rect.height() > 0) {
                // For bounds of 200x120 the radius is 60, centred at (100, 60). A square uses the
                // width.
                radius = rect.height() / 2.0f;
            } else {
                radius = rect.width() / 2.0f;
            }
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the pixels outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Only the size is kept and the origin is set to 0,0, so the circle is drawn relative
            // to the canvas origin rather than to bounds.left and bounds.top.
            rect.set(0, 0, bounds.width(), bounds.height());
        }

    }
}
