/*
 * Draws an indeterminate bar as sectionsCount line segments whose boundaries come from offset
 * passed through the interpolator. start schedules updater about one frame ahead, and updater
 * moves offset between frames. stop cancels updater at once. progressiveStop sets finishing, and
 * from then on draw blanks the bar from the start side up to finishProgress times its width. The
 * builder fixes 4 sections, a 4dp stroke and gap, speed 1 and the colour, and lets callers choose
 * only the interpolator and the direction.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 不定进度条：几段色块从左往右(reversed 时从右往左)滑过，interpolator 决定色块在途中的快慢。
 * offset 从 0 走到 maxOffset(一段所占的比例)再回到 0，正好接上下一段，所以看起来是连续的。
 */
public class ProgressArcDrawable extends Drawable implements Animatable {

    private final Rect bounds = new Rect();
    private final Paint paint;
    private final Interpolator interpolator;
    private final int sectionsCount;
    private final int separatorLength;
    private final boolean reversed;

    /** 每帧前进 speed * 0.01，单位是整条的宽度 */
    final float speed;
    /**
     * The constructor sets startSpeed and finishSpeed to the same value as speed.
     */
    final float startSpeed;
    final float finishSpeed;
    /**
     * Share of the bar per section; with 4 sections it is 0.25.
     */
    final float maxOffset;
    float offset;
    float finishProgress;
    /** offset 已经回绕过一次，开始阶段结束 */
    boolean wrapped;
    private boolean finishing;
    private boolean running;
    final Runnable updater = new SlideAnimationRunnable(this);

    ProgressArcDrawable(Interpolator interpolator, int sectionsCount, int separatorLength,
            int color, float strokeWidth, float speed, boolean reversed) {
        this.interpolator = interpolator;
        this.sectionsCount = sectionsCount;
        this.separatorLength = separatorLength;
        this.speed = speed;
        this.startSpeed = speed;
        this.finishSpeed = speed;
        this.reversed = reversed;
        this.maxOffset = 1f / sectionsCount;
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // A STROKE paint with this width gives the bar its thickness; draw paints only horizontal
        // lines along centerY.
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(false);
        paint.setAntiAlias(false);
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        int width = bounds.width();
        if (width <= 0) {
            return;
        }
        float centerY = bounds.centerY();
        // 结束阶段左边(reversed 时右边)已清空的部分
        float cleared = finishing ? finishProgress * width : 0f;
        float prev = 0f;
        // Runs sectionsCount + 1 times. For example, with 4 sections and offset 0.1 the fractions
        // are 0.1, 0.35, 0.6, 0.85 and 1.0, capped by min. Each segment ends separatorLength
        // before its boundary, except the last, which reaches the edge.
        for (int i = 0; i <= sectionsCount; i++) {
            float fraction = Math.min(offset + i * maxOffset, 1f);
            float next = interpolator.getInterpolation(fraction) * width;
            // In the finishing phase no segment starts before the cleared part.
            float start = Math.max(prev, cleared);
            float end = next - (i < sectionsCount ? separatorLength : 0);
            // Skips segments that the separator or the cleared part leaves empty.
            if (end > start) {
                // Reversed mirrors the same distances from the right edge.
                if (reversed) {
                    canvas.drawLine(bounds.right - start, centerY, bounds.right - end, centerY, paint);
                } else {
                    canvas.drawLine(bounds.left + start, centerY, bounds.left + end, centerY, paint);
                }
            }
            prev = next;
        }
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
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Height is the stroke width rounded up, for example 4dp at density 1.5 is 6px.
        return (int) Math.ceil(paint.getStrokeWidth());
    }

    @Override
    public void start() {
        // A second start does not reset offset while running.
        if (isRunning()) {
            return;
        }
        offset = 0f;
        finishProgress = 0f;
        wrapped = false;
        finishing = false;
        running = true;
        // 1000 / 60 in integer maths is 16ms, one frame at 60fps.
        scheduleSelf(updater, SystemClock.uptimeMillis() + 1000 / 60);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        // Stops at once without sliding out; offset keeps its value until the next start.
        running = false;
        finishing = false;
        unscheduleSelf(updater);
    }

    /**
     * Lets the sections slide out before stopping, instead of stopping at once.
     */
    public void progressiveStop() {
        // Has no effect when the bar is not running.
        if (isRunning()) {
            finishing = true;
            finishProgress = 0f;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * True until offset has wrapped for the first time.
     */
    boolean isStarting() {
        return running && !wrapped;
    }

    boolean isFinishing() {
        return finishing;
    }

    /**
     * 构建 ProgressArcDrawable
     */
    public static class ProgressDrawableBuilder {
        private Interpolator interpolator = new AccelerateInterpolator();
        private boolean reversed = false;
        /**
         * These stay fixed for every drawable built; only interpolator and reversed have setters.
         */
        private final int sectionsCount = 4;
        private final int separatorLength;
        private final float strokeWidth;
        private final float speed = 1f;
        private final int color = 0xFF33B5E5;

        public ProgressDrawableBuilder(Context context) {
            // 4dp in pixels; the gap is truncated to int and the stroke width stays a float.
            separatorLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
        }

        public ProgressDrawableBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * true 时色块从右往左滑
         */
        public ProgressDrawableBuilder setReversed(boolean reversed) {
            this.reversed = reversed;
            return this;
        }

        public ProgressArcDrawable build() {
            return new ProgressArcDrawable(interpolator, sectionsCount, separatorLength, color,
                    strokeWidth, speed, reversed);
        }
    }
}
