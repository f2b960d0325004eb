/*
 * An ImageView that pans with one finger, pinch-zooms with two, and zooms 2x on a quick second
 * release. Each touch edits a Matrix that is set as the image matrix after every event. On the
 * first touch-down it takes over the fitted matrix and switches to the MATRIX scale type. Each
 * drag or pinch rebuilds from savedMatrix, a copy taken when it starts, so moves replace one
 * another rather than pile up. mode is 0 when idle, 1 while dragging and MODE_ZOOM (2) while
 * pinching.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放的ImageView
 *
 */
public class ZoomableImageView extends ImageView {
    /** 双击选中图片事件计算时间. */
    private long firstTime = 0;
    /** 缩放关系矩阵. */
    private Matrix matrix = new Matrix();
    /** 缩放关系已存的矩阵. */
    private Matrix savedMatrix = new Matrix();
    /** 触摸模式. */
    private int mode = 0;
    /** 手指移动之前的坐标. */
    private PointF prev = new PointF();
    /** 手指移动之前的中点坐标. */
    private PointF mid = new PointF();
    /** 缩放模式. */
    private static final int MODE_ZOOM = 2;
    /** 缩放比例. */
    private float newSideLength;
    private boolean isEventPending = false;
    private int viewWidth;
    private int viewHeight;
    /** 缩放开始时的两指间距. */
    private float lastSideLength = 1f;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 记录测量规格
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These hold the raw measure specs, mode bits included, not pixel sizes.
        viewHeight = heightMeasureSpec;
        viewWidth = widthMeasureSpec;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An image shown fitted (e.g. FIT_CENTER) starts zooming from its fitted matrix.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The starting matrix and finger position of a drag; each MOVE rebuilds from them.
                savedMatrix.set(matrix);
                prev.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                // Any release counts as a tap, including the end of a drag. firstTime is only
                // cleared when the gap reaches 500 ms, so releases at 0, 200 and 400 ms zoom at
                // 200 and 400. A release at 700 ms clears the timer, and the release after it
                // starts a new pair.
                if (firstTime == 0) {
                    firstTime = System.currentTimeMillis();
                    mode = 0;
                } else {
                    long delay = System.currentTimeMillis() - firstTime;
                    if (delay < 500) {
                        matrix.postScale(2, 2, event.getX(), event.getY());
                        mode = 0;
                    } else {
                        firstTime = 0;
                        mode = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom only starts if the two fingers are more than 5 px apart, which keeps the
                // later ratio from dividing by a tiny spacing.
                lastSideLength = getFingerSpacing(event);
                if (lastSideLength > 5f) {
                    savedMatrix.set(matrix);
                    computeMidPoint(mid, event);
                    mode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) { // 拖动
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - prev.x, event.getY() - prev.y);
                } else if (mode == MODE_ZOOM) { // 缩放
                    float currentSideLength = getFingerSpacing(event);
                    if (currentSideLength > 5f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the spacing when the second finger went down.
                        // Fingers moving from 100 to 150 px apart give 1.5x around the midpoint
                        // saved then.
                        newSideLength = currentSideLength / lastSideLength;
                        matrix.postScale(newSideLength, newSideLength, mid.x, mid.y);
                    }
                }
                break;
        }
        // Applied after every event type, including those that left the matrix unchanged.
        setImageMatrix(matrix); // 显示缩放效果
        return true;
    }

    /**
     * 缩放时获取两指间距.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 缩放时计算两指中点.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
