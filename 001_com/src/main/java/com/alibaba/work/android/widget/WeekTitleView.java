/*
 * A one-row header of the seven weekday names, Sunday first, each centered in an equal column.
 * onMeasure settles a size: the default is 100 px, and a side without an exact size copies the
 * other side. It then derives the column width and a text size of 60% of the padded height, which
 * onDraw uses.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星期头标布局
 */
public class WeekTitleView extends View {

    private final static String[] weekDays = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    private int cellWidth;
    private int contentHeight;
    private Paint textPaint;

    public WeekTitleView(Context context) {
        this(context, null);
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setColor(Color.rgb(93, 95, 98));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int defSize = 100;
        int heightMesureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMesureSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defSize, widthMeasureSize);
        } else {
            width = defSize;
        }
        if (heightMesureMode == MeasureSpec.EXACTLY) {
            height = heightMesureSize;
        } else if (heightMesureMode == MeasureSpec.AT_MOST) {
            height = Math.min(defSize, heightMesureSize);
        } else {
            height = defSize;
        }
        // A side without an exact size copies the other before the AT_MOST clipping below. Exact
        // width 700 with height AT_MOST 200 gives height 700 first, then 200 after clipping.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = height;
        }
        if (heightMesureMode != MeasureSpec.EXACTLY) {
            height = width;
        }
        if (widthMode == MeasureSpec.AT_MOST && width > widthMeasureSize) {
            width = widthMeasureSize;
        }
        if (heightMesureMode == MeasureSpec.AT_MOST && height > heightMesureSize) {
            height = heightMesureSize;
        }
        setMeasuredDimension(width, height);

        // Integer division drops the remainder, leaving up to 6 px unused at the right. A width of
        // 700 with no padding gives columns of 100.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / 7;
        contentHeight = height - getPaddingTop() - getPaddingBottom();
        // A height of 200 with no padding gives text 120 px in size.
        textPaint.setTextSize(contentHeight * 0.6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = new Rect(getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + cellWidth,
                getPaddingTop() + contentHeight);
        for (String day : weekDays) {
            // Subtracting half the text width from the cell's center x centers each name
            // horizontally. The baseline is set half of (-ascent + descent) below the cell's
            // center y.
            float x = textPaint.measureText(day) / 2;
            float y = (-textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(day, rect.centerX() - x, y + rect.centerY(), textPaint);
            // Each name moves one column right; the rect keeps its top and height.
            rect.offset(cellWidth, 0);
        }
    }
}
