/*
 * A two-state switch drawn from three bitmaps (an off background, an on background and a thumb)
 * plus a bold ON or OFF label. Its size is fixed to the on background's pixel size by overriding
 * setLayoutParams. State is an int, 0 for off and 1 for on. setChecked changes it without
 * notifying anyone, while a touch release toggles it, redraws and calls the listener. When off,
 * onDraw puts the thumb at the left with OFF text near the right; when on, the thumb sits at the
 * right with ON text near the left.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.work.android.R;

/**
 * ON/OFF 开关控件
 */
public class SwitchView extends View {

    /** 打开状态文字 */
    private String onText = "ON";
    /** 关闭状态文字 */
    private String offText = "OFF";
    /** onoff开关图片. */
    Bitmap onBitmap, offBitmap;
    /** 指示开关图片. */
    Bitmap thumbBitmap;
    /** 是否支持点击 */
    private boolean clickable = true;
    /** 开关状态. */
    private int state;
    /**
     * width and height are copied from the on bitmap. They serve as the forced view size and for
     * vertical text centering.
     */
    private int width = 0;
    private int height = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCheckedChangeListener listener = null;

    private final static String TAG=SwitchView.class.getSimpleName();

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = 0; // 关状态
        loadBitmaps(); // 加载图片
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = 0; // 关状态
        loadBitmaps(); // 加载图片
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * Decoded once per instance while it is constructed; every size used later comes from these
     * bitmaps.
     */
    private void loadBitmaps() {
        Resources res = this.getResources();
        offBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_switch_off);
        onBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_switch_on);
        thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_thumb);

        width = onBitmap.getWidth();
        height = onBitmap.getHeight();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Any width or height from XML or code is overwritten with the bitmap size, so the switch
        // is never stretched.
        layoutParams.width = width;
        layoutParams.height = height;
        super.setLayoutParams(layoutParams);
    }

    /**
     * 设置开关切换监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is not called here; only touch toggles call it.
     */
    public void setChecked(boolean isChecked) {
        state = isChecked ? 1 : 0; //设置开关状态
        postInvalidate();
    }

    public boolean isChecked() {
        return state == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        Log.d(TAG, "onTouchEvent  x=" +event.getX());
        switch (eventAction) {
            case MotionEvent.ACTION_UP:
                // The state flips on every release while clickable is set, with a redraw and the
                // listener call.
                if (clickable) {
                    state = state == 1 ? 0 : 1;
                    //重新绘制开关
                    invalidate();
                    boolean isChecked = (state == 1);
                    if (listener != null) {
                        listener.onCheckedChanged(this, isChecked);
                    }
                }
                break;
        }
        // The event is consumed so that ACTION_UP arrives. There is no move or bounds check, so
        // any release toggles a clickable switch.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setTextSize(26);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // Only states 0 and 1 draw anything, and setChecked and touch only ever set those two
        // values.
        if (state == 0) {
            drawBitmap(canvas, null, null, offBitmap); // 绘制关背景
            drawBitmap(canvas, null, null, thumbBitmap); // 绘制指示图片
            paint.setColor(Color.rgb(105, 105, 105));
            paint.setTextAlign(Paint.Align.RIGHT);
            // OFF is right-aligned half a thumb width in from the right edge. A 100 px background
            // with a 40 px thumb gives x = 100 - 20 = 80.
            float x = offBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float fontHeight = fm.bottom - fm.top;
            // (height - fontHeight) / 2 is the gap above the text box, and subtracting the
            // negative top moves from the box top to the baseline. Height 60, top -24 and bottom 6
            // give fontHeight 30 and y = 15 + 24 = 39.
            float y = (height - fontHeight) / 2 - fm.top; // 居中显示

            canvas.drawText(offText, x, y, paint); // 绘制关文字
        } else if (state == 1) {
            drawBitmap(canvas, null, null, onBitmap); // 绘制开背景
            // d is how far the thumb moves to sit flush right. The canvas is shifted by d and then
            // restored so later drawing is not offset.
            int d = onBitmap.getWidth() - thumbBitmap.getWidth();

            int saveCount = canvas.save();
            canvas.translate(d, 0);
            drawBitmap(canvas, null, null, thumbBitmap); // 绘制指示图片
            canvas.restoreToCount(saveCount);

            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float fontHeight = fm.bottom - fm.top;
            // ON starts half a thumb width from the left edge, mirroring the OFF placement.
            int x = thumbBitmap.getWidth() / 2;
            float y = (height - fontHeight) / 2 - fm.top; // 居中显示
            canvas.drawText(onText, x, y, paint); // 绘制开文字
        }
    }

    /**
     * 功能：渲染图片，dst 为空时按图片原尺寸绘制
     */
    public void drawBitmap(Canvas canvas, Rect src, Rect dst, Bitmap bitmap) {
        if (dst == null) {
            dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // A new Paint is made on each call. A null src draws the whole bitmap into dst.
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    /**
     * When false, touches are still consumed but no longer toggle the switch.
     */
    public void setSwitchClickable(boolean clickable){
        this.clickable=clickable;
    }

    /**
     * 开关切换监听.
     */
    public interface OnCheckedChangeListener {
        /**
         * 开关状态改变时调用
         */
        void onCheckedChanged(SwitchView view, boolean isOn);
    }
}
