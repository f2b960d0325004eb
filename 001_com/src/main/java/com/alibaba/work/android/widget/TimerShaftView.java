/*
 * Draws 13 hour labels, 8 through 20, spaced evenly across the width, with hours already passed in
 * gray and the rest in black. setCurrentHour sets how many labels count as passed.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimerShaftView extends View {

    private int width;
    private int globalCount = 13;
    private int globalCurrent;

    public TimerShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerShaftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Width less 10 px is split into 12 gaps with integer math: a 490 px view gives 40 px, so
        // label i starts at 40 * i.
        long dx = (width - 10) / (globalCount - 1);
        for (int i = 0; i < globalCount; i++) {
            // With current hour 11, globalCurrent is 3, so 8, 9 and 10 are gray.
            if (i < globalCurrent) {
                mPaint.setColor(getResources().getColor(android.R.color.darker_gray));
            } else {
                mPaint.setColor(getResources().getColor(android.R.color.black));
            }
            float x = dx * i;
            String text = String.valueOf(i + 8);
            canvas.drawText(text, x, 15, mPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
    }

    /**
     * Hours before 8 give a negative count and leave every label black. No redraw is requested
     * here.
     */
    public void setCurrentHour(int hour) {
        globalCurrent = hour - 8;
    }

}
