/*
 * WebView with JavaScript, zoom and a wide viewport enabled, which settles touch ownership with
 * its parent so pinches and horizontal drags stay in the page while vertical drags may be taken by
 * the parent. onTouchEvent updates interceptTouch and passes it to the parent's
 * requestDisallowInterceptTouchEvent before the normal WebView handling, and onInterceptTouchEvent
 * returns the same flag. Before Honeycomb the zoom buttons controller is looked up by reflection
 * instead of using the built-in zoom settings.
 */
package com.alibaba.work.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

public class ZoomableWebView extends WebView {
    private boolean interceptTouch = true;
    PointF startPoint = new PointF();

    public ZoomableWebView(Context context) {
        super(context);
        setupSettings();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A second finger going down starts a pinch, so the parent is told not to intercept.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                interceptTouch = true;
                getParent().requestDisallowInterceptTouchEvent(interceptTouch);
                break;
            // Lifting the second finger lets the parent intercept again.
            case MotionEvent.ACTION_POINTER_2_UP:
                interceptTouch = false;
                getParent().requestDisallowInterceptTouchEvent(interceptTouch);
                break;
            case MotionEvent.ACTION_DOWN:
                startPoint.x = event.getX();
                startPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float endX = event.getX();
                    float endY = event.getY();
                    // Compares the single-finger drag with the press point: dx 30 and dy 10 keeps
                    // the events here, while mostly vertical movement, or equal distances, lets
                    // the parent intercept.
                    if (Math.abs(endX - startPoint.x) > Math.abs(endY - startPoint.y)) {
                        interceptTouch = true;
                    } else {
                        interceptTouch = false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(interceptTouch);
                }
                break;
            default:
                break;
        }
        // Every event still reaches the WebView's own handling, whatever the flag.
        return super.onTouchEvent(event);
    }

    @SuppressLint("NewApi")
    private void setupSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(PluginState.ON);
        }
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // From Honeycomb on, pinch zoom stays available while the on-screen zoom buttons are
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
        } else {
            initZoomControls();
        }
    }

    private void initZoomControls() {

        try {
            Class webview = Class.forName("android.webkit.WebView");

            Method method = webview.getMethod("getZoomButtonsController");

            ZoomButtonsController controller = (ZoomButtonsController) method.invoke(this, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
