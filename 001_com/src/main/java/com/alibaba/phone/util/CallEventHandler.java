/*
 * Receives SDK events posted to an Android Handler, logs every field of each, and updates shared
 * application state by event type: the connected flag and registration status, the current call
 * handle and peer, and the call-active flag. After the switch each event goes one of two ways. It
 * is either wrapped in a CallEvent, queued on the SendEventThread and that thread woken, with
 * CallService started first if it is not running, or it is returned to the SDK core through
 * FreeEvent. onCallStateChanged and getCallState have empty or fixed bodies here, which a subclass
 * can override.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.utils.AndroidUtils;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class CallEventHandler extends Handler {

    private static final String TAG = CallEventHandler.class.getSimpleName();

    /**
     * Consumer of the events that need call-service handling; when it is null such events are
     * neither queued nor freed.
     */
    private SendEventThread listener;
    /**
     * Last non-empty IP seen in a network-changed event; starts empty.
     */
    private String lastNetworkIp = "";

    public CallEventHandler(SendEventThread listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages whose what is 100000 carry an SDK event in obj; any other message is
        // ignored.
        if(msg.what == 100000){
            PLCM_MFW_Event event = (PLCM_MFW_Event) msg.obj;
            dispatchEvent(event);
        }
    }

    /**
     * Reads every field for one combined log entry, then lets the switch set
     * needCallServiceHandle, which decides at the end whether the event is queued or freed.
     */
    private void dispatchEvent(PLCM_MFW_Event event) {
        final int eventType = event.GetEventType();//事件类型
        PLCM_MFW_CallHandle callhandle = event.GetCallHandle();
        String callhandleString = (callhandle != null ? callhandle.toString() : "null");
        String placeId = event.GetPlaceId();
        String CallerDisplayName = event.GetCallerDisplayName();
        String CalleeDisplayName = event.GetCalleeDisplayName();
        String peerName = event.GetPeerName();
        int userCode = event.GetUserCode();
        String ReasonText = event.GetReasonText();
        PLCM_MFW_WndSize wndSize = event.GetStreamWndSize();
        int width =  wndSize.getWidth();
        int height = wndSize.getHeight();
        String ipAddress = event.GetNetworkIpAddr();
        int callMode = event.GetCallMode();
        int streamId = event.GetStreamId();
        int activeSpeakerStreamId = event.GetActiveSpeakerStreamId();
        int chanNumber = event.GetRemoteVideoStreamNum();
        String chanDisplayName = event.GetRemoteDisplayName();
        boolean isActiveSpeaker = event.IsActiveSpeaker();
        int IsTalkingFlag = event.GetTalkingStatus();
        String regId = event.GetRegId();
        String sipCallId = event.GetSipCallId();
        int ICEStatus = event.GetIceStatus();

        Log.d(TAG, "[mfwApplication] get event from SDK: EventType: " + eventType + "\n" +
                "Callhandle             :" + callhandleString + "\n" +
                "PlaceId                :" + placeId + "\n" +
                "CallerDisplayName      :" + CallerDisplayName + "\n" +
                "CalleeDisplayName      :" + CalleeDisplayName + "\n" +
                "peerName                :" + peerName + "\n" +
                "UserCode               :" + userCode + "\n" +
                "ReasonText             :" + ReasonText + "\n" +
                "wndSize.width          :" + width + "\n" +
                "wndSize.height         :" + height + "\n" +
                "ipAddress              :" + ipAddress + "\n" +
                "callMode               :" + callMode + "\n" +
                "streamId               :" + streamId + "\n" +
                "activeSpeakerStreamId  :" + activeSpeakerStreamId + "\n" +
                "chanNumber             :" + chanNumber + "\n" +
                "chanDisplayName        :" + chanDisplayName + "\n" +
                "isActiveSpeaker        :" + isActiveSpeaker + "\n" +
                "isTalkingFlag          :" + IsTalkingFlag + "\n" +
                "regId                  :" + regId + "\n" +
                "sipCallId              :" + sipCallId + "\n" +
                "ICEStatus              :" + ICEStatus + "\n");

        // Stays false for event types that only log or update state, so those events are freed
        // back to the SDK below.
        boolean needCallServiceHandle = false;
        switch (eventType) {
            // Registration results (2, 3 and 1) set the global connected flag and record status
            // -1, 0 or 1 for the event's registration id.
            case 2: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_FAILURE " + event.GetReasonText() + "\n");
                XyjApplication.connected = false;
                RegistrationManager.setRegistrationStatus(XyjApplication.application,event.GetRegId(),-1);
            }
            break;

            case 3: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_UNREGISTERED \n");
                XyjApplication.connected = false;
                RegistrationManager.setRegistrationStatus(XyjApplication.application,event.GetRegId(),0);
            }
            break;

            case 1: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_SUCCESS\n");
                XyjApplication.connected = true;
                RegistrationManager.setRegistrationStatus(XyjApplication.application,event.GetRegId(),1);
            }
            break;

            case 5: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_TRYING\n");
            }
            break;

            case 6: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_RINGING\n");
            }
            break;

            // Both connected directions (12 and 13) report "Connected" to the hook before
            // recording the handle and peer name as the current call.
            case 12: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_UAS_CONNECTED\n");
                needCallServiceHandle = true;
                onCallStateChanged("Connected", event.GetCallHandle());
                XyjApplication.setCallHandle(event.GetCallHandle());
                XyjApplication.setPendingPhone(event.GetPeerName());
            }
            break;
            case 13: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_UAC_CONNECTED\n");
                needCallServiceHandle = true;
                onCallStateChanged("Connected", event.GetCallHandle());
                XyjApplication.setCallHandle(event.GetCallHandle());
                XyjApplication.setPendingPhone(event.GetPeerName());
            }
            break;
            // A hold on the current call clears the recorded handle and pending phone, so later
            // content events (14) count as arriving with no call.
            case 9: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_HOLD\n");

                PLCM_MFW_CallHandle holdcallHandle = event.GetCallHandle();
                if (holdcallHandle != null
                    && holdcallHandle.equals(XyjApplication.getCallHandle())) {
                    XyjApplication.setCallHandle(null);
                    XyjApplication.setPendingPhone("");
                }

                // The state is read before "Hold" is reported, so the hook sees the earlier state;
                // a call that was "Connected" is forwarded. With this class's getCallState
                // returning "", hold events are always freed.
                String state = getCallState(holdcallHandle);
                needCallServiceHandle = (state != null && state.equals("Connected"));

                onCallStateChanged("Hold", holdcallHandle);
            }
            break;
            case 10: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_HELD\n");
                onCallStateChanged("Held", event.GetCallHandle());
                needCallServiceHandle = true;
            }
            break;
            case 11: {
                onCallStateChanged("DoubleHold", event.GetCallHandle());
                needCallServiceHandle = true;
            }
            break;
            case 7: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_FAILURE\n");
            }
            break;

            case 4: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_INCOMING\n");
                needCallServiceHandle = true;
            }
            break;

            case 33: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_MODE_UPGRADE_REQ\n");
                needCallServiceHandle = true;
            }
            break;

            case 32: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_MODE_CHANGED\n");
                needCallServiceHandle = true;
            }
            break;

            // Incoming content is forwarded only when no current call handle is recorded;
            // otherwise it is freed.
            case 14: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_INCOMING\n");
                if (XyjApplication.getCallHandle() == null) {
                    needCallServiceHandle = true;
                }
            }
            break;

            case 16: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_SENDING\n");
                needCallServiceHandle = true;
            }
            break;

            case 17: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_IDLE\n");
                needCallServiceHandle = true;
            }
            break;

            case 15: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_CLOSED\n");
                needCallServiceHandle = true;
            }
            break;

            case 24: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_STREAM_VIDEO_LOCAL_RESOLUTIONCHANGED\n");
                needCallServiceHandle = true;
            }
            break;

            case 29: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_REFRESH\n");
                int remoteVideoNum = event.GetRemoteVideoStreamNum();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_REFRESH, and remote video num is " + remoteVideoNum);
                needCallServiceHandle = true;
            }
            break;

            case 30: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_STATUSCHANGED\n");
                int streamId2 = event.GetStreamId();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_STATUSCHANGED and stream id is " + streamId2);
                needCallServiceHandle = true;
            }
            break;


            case 31: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE\n");
                int streamId3 = event.GetStreamId();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE and stream id is " + streamId3);
                String displaynamess = event.GetRemoteDisplayName();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE and displayname is " + displaynamess);
                needCallServiceHandle = true;
            }
            break;
            case 28: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SVC_REFESH_ACTIVE_SPEAKER:"
                        + event.GetStreamId() + ":" + event.IsActiveSpeaker());
                needCallServiceHandle = true;
            }
            break;
            case 35: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_CERTIFICATE_VERIFY\n");
                needCallServiceHandle = true;
            }
            break;
            // Any non-empty address replaces lastNetworkIp, since both branches store the new
            // value. For example, an empty field followed by an event with address A sets A, and a
            // later empty address keeps A. Registration statuses are reset whatever the address.
            case 26: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_NETWORK_CHANGED\n");
                if (!event.GetNetworkIpAddr().isEmpty()){
                    if(lastNetworkIp.isEmpty()) {
                        lastNetworkIp = event.GetNetworkIpAddr();
                    }else if(!lastNetworkIp.equals(event.GetNetworkIpAddr())) {
                        lastNetworkIp = event.GetNetworkIpAddr();
                    }
                }
                RegistrationManager.resetStatuses(XyjApplication.application);
            }
            break;

            case 36: {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_ICE_STATUS_CHANGED\n");
            }
            break;

            // A closing event clears the current call only if its handle matches, then shows a
            // toast unless the "answerPhone" setting is false (default true). NOANSWER gets the
            // no-answer text; every other reason, matched case-insensitively, gets the plain ended
            // text. The event is always forwarded.
            case 8: {//通话结束
                PLCM_MFW_CallHandle tempCallHandle = event.GetCallHandle(); //may null
                if (tempCallHandle != null) {
                    clearCurrentCall(tempCallHandle);
                }
                SharedPreferences prefs = XyjApplication.application.getSharedPreferences("login", Context.MODE_PRIVATE);
                if (prefs.getBoolean("answerPhone", true)) {


                    String reason = event.GetReasonText();
                    if ("ABORTED".equalsIgnoreCase(reason)) {
                        ToastHelper.showToast(XyjApplication.application, "通话结束");

                    } else if ("HANGUP".equalsIgnoreCase(reason)) {
                        ToastHelper.showToast(XyjApplication.application, "通话结束");

                    } else if ("NOANSWER".equalsIgnoreCase(reason)) {
                        ToastHelper.showToast(XyjApplication.application, "无人接听,结束通话");
                    } else {
                        ToastHelper.showToast(XyjApplication.application, "通话结束");
                    }
                }
                needCallServiceHandle = true;
                // Cleared for every closing event, whether or not its handle was the current call.
                XyjApplication.callActive = false;
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_CLOSED\n");
            }
            break;
            // Forwarded with no change to shared state.
            case 25:{
                needCallServiceHandle = true;
            }
            break;

            // Any unlisted type, and types 5, 6, 7 and 36 above, leaves the flag false, so the
            // event is freed.
            default:
                break;
        }

        if (needCallServiceHandle) {
            // CallService is started before the event is queued, and only when it is not already
            // running.
            if (!AndroidUtils.isServiceRunning(XyjApplication.application, CallService.class)) {
                Intent callService = new Intent(XyjApplication.application,
                        CallService.class);
                XyjApplication.application.startService(callService);
            }

            CallEvent callEvent = new CallEvent(event);
            if (this.listener != null) {
                this.listener.addEvent(callEvent);
                this.listener.wakeUp();
            }
        } else {
            // An event that is not forwarded is freed here; without a core handle nothing is
            // freed.
            if (XyjApplication.getCoreHandle() != null) {
                XyjApplication.getCoreHandle().FreeEvent(event);//释放sdk的资源
            }
        }
    }


    /**
     * Hook called with the new state name ("Connected", "Hold", "Held", "DoubleHold"); does
     * nothing in this class.
     */
    protected void onCallStateChanged(String state, PLCM_MFW_CallHandle callHandle) {
    }

    /**
     * Returns "" here, which never equals "Connected", so the hold case forwards nothing unless
     * this is overridden.
     */
    public String getCallState(PLCM_MFW_CallHandle callHandle) {
        return "";
    }

    /**
     * Clears the shared call only when the handle equals the current one, so a close for another
     * call leaves the current call in place.
     */
    public void clearCurrentCall(final PLCM_MFW_CallHandle callHandle) {
        if(callHandle != null
                && callHandle.equals(XyjApplication.getCallHandle())){
            XyjApplication.setCallHandle(null);
            XyjApplication.setPendingPhone("");
        }
    }

}
