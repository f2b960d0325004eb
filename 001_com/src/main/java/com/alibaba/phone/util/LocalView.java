/*
 * Stream view for the local camera at 320x240. With a call handle it binds the holder to the call
 * using stream info built from 1 and 0, and detaches it on stop. Without a call handle it runs a
 * plain local preview through the core handle taken from XyjApplication. The constructor only sets
 * the surface type; the holder stays null until StreamView's surfaceChanged supplies it.
 */
package com.alibaba.phone.util;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.work.android.activity.XyjApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class LocalView extends StreamView {

    public LocalView(SurfaceView sv_local_video) {
        name = "Local";
        wndSize = new PLCM_MFW_WndSize(320, 240);
        SurfaceHolder localHolder = sv_local_video.getHolder();
        // PUSH_BUFFERS is the surface type that older camera previews need; later Android versions
        // set it automatically and ignore this call.
        localHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void startView() {
        PLCM_MFW_CoreHandle coreHandle = XyjApplication.getCoreHandle();
        if (holder != null) {
            PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(1, 0);
            if (callHandle != null) {
                callHandle.SetStreamWnd(info, holder, wndSize);
            } else {
                // Without a call handle, the same holder and size start a standalone preview,
                // which stopView ends through StopLocalPreview.
                coreHandle.StartLocalPreview(holder, wndSize);
            }
        }
    }

    @Override
    public void stopView() {
        PLCM_MFW_CoreHandle coreHandle = XyjApplication.getCoreHandle();
        PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(1, 0);
        if (callHandle != null) {
            callHandle.DetachStreamWnd(info);
        } else {
            coreHandle.StopLocalPreview();

        }
    }

}
