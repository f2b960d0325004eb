/*
 * Draws a horizontal bar split into equal-width segments, one per color in array order, along the
 * vertical middle of the shape's bounds.
 */
package com.alibaba.work.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorBarShape extends Shape {
    private float strokeWidth;
    private int[] colors;

    public ColorBarShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Fraction of the width each color takes; with 4 colors each gets 0.25, so at width 200
        // segment 2 runs from 100 to 150.
        float colorValue = 1.0f / colors.length;
        paint.setStrokeWidth(strokeWidth);

        int idx = 0;
        for (int color : colors) {
            paint.setColor(color);
            // idx is incremented inside the call, so each segment ends exactly where the next one
            // begins.
            canvas.drawLine(idx * colorValue * getWidth(), getHeight() / 2.0f, ++idx * colorValue * getWidth(), getHeight() / 2.0f, paint);
        }
    }
}
