/*
 * A bar over a scale from 0 to maxValue (24), drawn as a full-width background strip, a progress
 * strip from the left edge, then one highlighted strip per segment from first to second. Every
 * strip is 15 px tall and drawn over the previous ones in that order. Callers set segments and
 * progress. Segments must be set before the first draw, since onDraw iterates over them.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.work.android.R;

import java.util.ArrayList;

/**
 * 方块相连效果
 */
public class TimeBarView extends View {

    /**
     * Set in onSizeChanged and used to position strips, while the background strip uses
     * getWidth().
     */
    private int width;
    private int maxValue = 24;
    private ArrayList<IntPair> segments;
    private int progress;

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable bg = this.loadDrawable(R.drawable.mros_bar_bg);
        Rect rec = new Rect(0, 0, this.getWidth(), 15);
        bg.setBounds(rec);
        bg.draw(canvas);

        if (progress > 0) {
            if (progress > maxValue) {
                // Clamped in place, so the stored progress itself stays capped at maxValue.
                progress = maxValue;
            }
            // Integer math scales progress to pixels: progress 6 on a 480 px view ends at 6 * 480
            // / 24 = 120.
            rec.right = progress * this.width / maxValue;
            Drawable bgProgress = this.loadDrawable(R.drawable.not_mros_bar);
            bgProgress.setBounds(rec);
            bgProgress.draw(canvas);
        }
        for (IntPair segment : segments) {
            // Segments starting at or past the scale end are skipped, and ends beyond it are
            // clipped to the full width. On 480 px, the pair (18, 30) spans 360 to 480.
            if (segment.first < maxValue) {
                int end = segment.second;
                rec.left = segment.first * this.width / maxValue;
                if (end > maxValue) {
                    rec.right = this.width;
                } else {
                    rec.right = end * this.width / maxValue;
                }
                Drawable drawable = this.loadDrawable(R.drawable.mros_bar);
                drawable.setBounds(rec);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * The drawable is looked up from resources on every call, so each draw asks for it again.
     */
    private Drawable loadDrawable(int resEmptyImg) {
        return this.getContext().getResources().getDrawable(resEmptyImg);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
    }

    public void setSegments(ArrayList<IntPair> segments) {
        this.segments = segments;
    }

    /**
     * Nothing is invalidated here; the value shows on the next redraw, as with setSegments.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
