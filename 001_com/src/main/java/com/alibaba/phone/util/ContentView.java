/*
 * Stream view for content video at 640x480. startView attaches the surface holder to the current
 * call using stream info built from 3 and 0, and stopView detaches it. Both do nothing without a
 * call handle, and startView also waits until a holder is present.
 */
package com.alibaba.phone.util;

import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class ContentView extends StreamView {

    public ContentView() {
        name = "Content";
        wndSize = new PLCM_MFW_WndSize(640, 480);
    }

    @Override
    public void startView() {
        if (holder != null) {
            PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(3, 0);
            if (callHandle != null) {
                callHandle.SetStreamWnd(info, holder, wndSize);
            }
        }
    }

    @Override
    public void stopView() {
        PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(3, 0);
        if (callHandle != null) {
            callHandle.DetachStreamWnd(info);
        }
    }

}
