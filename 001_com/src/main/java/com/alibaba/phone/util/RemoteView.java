/*
 * Stream view for a remote participant's video at 640x480, addressed by a stream id that starts at
 * 0 and is set through setStreamId. startView and stopView act only when a holder exists and the
 * id is non-zero, and then attach or detach stream info built from 2 and streamId on the call
 * handle. Each step is logged under the VideoGroup tag, together with the call handle or "null".
 */
package com.alibaba.phone.util;

import android.util.Log;

import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class RemoteView extends StreamView {

    private String TAG = "VideoGroup";

    /**
     * 0 means no stream is assigned; start and stop return early until setStreamId sets another
     * value.
     */
    private int streamId;

    public RemoteView() {
        name = "Remote";
        wndSize = new PLCM_MFW_WndSize(640, 480);
        streamId = 0;
    }

    @Override
    public void startView() {
        String callhandle = "null";
        if(callHandle != null){
            callhandle = callHandle.toString();
        }
        Log.d(TAG, "[mfwRemoteView] enter startView " + streamId + ",callhandle:"+callhandle);
        if ( (holder != null) && (streamId != 0)) {
            PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(2,streamId);
            if (callHandle != null) {
                Log.d(TAG, "[mfwRemoteView] set stream window ");
                callHandle.SetStreamWnd(info, holder, wndSize);
            }
            Log.d(TAG, "[mfwRemoteView] leave startView ");
        } else{
            Log.d(TAG, "[mfwRemoteView] startView, fail return. ");
        }
    }

    @Override
    public void stopView() {
        String callhandle = "null";
        if(callHandle != null){
            callhandle = callHandle.toString();
        }
        Log.d(TAG, "[mfwRemoteView] enter stopView " + streamId + ",callhandle:"+callhandle);
        if ( (holder != null) && (streamId != 0)) {
            PLCM_MFW_StreamInfo info = new PLCM_MFW_StreamInfo(2,streamId);
            if (callHandle != null) {
                Log.d(TAG, "[mfwRemoteView] dettach stream window. ");
                callHandle.DetachStreamWnd(info);
            }
            Log.d(TAG, "[mfwRemoteView] leave stopView ");
        } else{
            Log.d(TAG, "[mfwRemoteView] stopView, fail return. ");
        }
    }

    /**
     * Setting the id does not start the view. startView must run afterwards, for example on the
     * next surfaceChanged in StreamView.
     */
    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }
}
