/*
 * GLSurfaceView that draws the map through an OpenGL ES 2.0 renderer. That renderer is either a
 * new JniGLMap built from the context, when the view comes from a layout, or one passed in by the
 * caller. Both constructors call init, which sets the EGL options before setRenderer, because
 * GLSurfaceView rejects them once a renderer is set.
 */
package com.taobao.aliglmap.mapview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.taobao.aliglmap.util.MapLibLog;

class ALiGLMapView extends GLSurfaceView{

    static final String TAG = ALiGLMapView.class.getSimpleName();
    private Renderer mRenderer;

    public ALiGLMapView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mRenderer = new JniGLMap(context);
        init();
    }

    public ALiGLMapView(Context context, JniGLMap renderer) {
        super(context);
        mRenderer = renderer;
        init();
    }


    public void init() {
        // Requests 8-bit red, green, blue and alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        // init must run only once per view, since a second setRenderer call throws
        // IllegalStateException.
        setRenderer(mRenderer);
        getHolder().addCallback(callback);
    }
    /**
     * These callbacks only log, adding no work to surface setup or teardown.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            MapLibLog.Logv(TAG,"jni surface created************");
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            MapLibLog.Logv(TAG,"jni surface changed*************");
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            MapLibLog.Logv(TAG,"jni surface destory***********");
        }
    };
}
