/*
 * Base for video views bound to a SurfaceView. As the surface callback it stores the holder and
 * calls startView on every surfaceChanged, and it clears the holder on surfaceDestroyed;
 * subclasses attach or detach their stream. Name, window size and call handle come from the
 * subclass constructor or from the setters.
 */
package com.alibaba.phone.util;

import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public abstract class StreamView implements SurfaceHolder.Callback {

    protected String name;
    protected SurfaceHolder holder = null;
    protected PLCM_MFW_WndSize wndSize;
    protected PLCM_MFW_CallHandle callHandle;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        startView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    public void setWndSize(PLCM_MFW_WndSize wndSize) {
        this.wndSize = wndSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCallHandle(PLCM_MFW_CallHandle callHandle) {
        this.callHandle = callHandle;
    }

    public abstract void startView();

    public abstract void stopView();

}
