/*
 * Draws the normal ImageView content through a circular clip. The clip is worked out again on
 * every onDraw from the view size minus padding, and the same Path object is reused for each draw.
 */
package com.alibaba.alimeeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its content clipped to the largest circle that fits its padded bounds.
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room left inside the padding, the content is drawn without a clip instead of
        // being clipped to an empty circle.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The radius comes from the shorter side. A 200 by 100 inner area with 10 px padding all
        // round gives radius 50, centred at (110, 60).
        float radius = Math.min(width, height) / 2.0f;
        float cx = getPaddingLeft() + width / 2.0f;
        float cy = getPaddingTop() + height / 2.0f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore keep the clip from reaching later drawing on the shared canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
