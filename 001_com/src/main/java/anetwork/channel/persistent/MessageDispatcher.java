/*
 * Receives data pushed over the persistent stream as a progress listener and parses each payload
 * as a JSON array. Every object element is handed on as JSON text, first to the remote listeners
 * registered for its "mt" type and then to those registered under "ALL". Response codes arrive
 * through onResponseCode, which sets a per-instance flag. While that flag is set, onDataReceived
 * drops payloads, so the code seen last on a connection decides whether its later data is
 * delivered.
 */
package anetwork.channel.persistent;

import android.os.RemoteException;
import android.text.TextUtils;

import anetwork.channel.NetworkCallback;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.ParcelableMsgListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.SdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息下发，监听status
 */
public class MessageDispatcher implements NetworkCallback.ProgressListener, NetworkCallback.ResponseCodeListener {
    private String TAG = "ANet.MessageDispatcher";
    /**
     * Used as a set: only the keys matter. The static block fills it with 405, 403 and 500.
     */
    private static Map<Integer, Integer> statusCodes;
    /**
     * Per dispatcher, so a listed response code silences only the connection that got it.
     */
    private boolean suppressMessages;

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent event, Object context) {
        SdkLog.debug(TAG, "msg event=" + event.toString());

        // Bytes are decoded with the platform default charset. Text that is empty, or an event
        // whose size is exactly 2, is not dispatched.
        String msg = new String(event.getBytedata());
        if (!TextUtils.isEmpty(msg) && event.getSize() != 2 && !suppressMessages) {
            this.dispatchMessages(msg);
        }
    }

    public void dispatchMessages(String data) {
        try {
            JSONArray reply = new JSONArray(data);
            if (reply.length() >= 0) {
                SdkLog.debug(TAG, "onHandlerMessageSuccess data=" + data);
            }
            if (reply.length() > 0) {
                // type of the current message; null when it has no "mt"
                String messageType = null;
                for (int i = 0, len = reply.length(); i < len; i++) {
                    // getJSONObject throws JSONException for an element that is not an object. The
                    // outer catch then ends the loop, so later elements in the same array are not
                    // dispatched.
                    JSONObject message = reply.getJSONObject(i);
                    if (message != null) {
                        messageType = null;
                        try {
                            // A failed read leaves the type null.
                            messageType = message.getString("mt");
                        } catch (Throwable e) {
                            SdkLog.debug(TAG, "message without mt", e);
                        }
                        // A message with no readable "mt" is still dispatched, with a null type.
                        this.dispatchToListeners(messageType, message.toString());
                    }
                }
            }
        } catch (JSONException e) {
            SdkLog.debug(TAG, "handlerMessage", e);
        }
    }

    private void dispatchToListeners(String messageType, String message) {
        // Both groups share one catch, so any Throwable from the typed lookup or its listeners
        // skips the "ALL" group for this message.
        try {
            ArrayList<ParcelableMsgListener> listeners = RemoteMessageListenerCenter.getListeners(messageType);
            this.notifyListeners(listeners, message);
            listeners = RemoteMessageListenerCenter.getListeners("ALL");
            this.notifyListeners(listeners, message);
        } catch (Throwable e) {
        }
    }

    private void notifyListeners(ArrayList<ParcelableMsgListener> listeners, String message) {
        if (listeners != null && !listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                try {
                    // A RemoteException from one listener is swallowed, so the remaining listeners
                    // in the list still receive the message.
                    listeners.get(i).onMessage(message);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Returns true and suppresses this dispatcher's later messages when the code is in
     * statusCodes; another code, as on a retried connection, lets them through again.
     */
    @Override
    public boolean onResponseCode(int statusCode, Map<String, List<String>> headers, Object conext) {
        boolean suppressed = true;
        // Example: a 403 sets the flag and returns true; a later 200 on the same dispatcher clears
        // it and returns false.
        if (statusCodes.containsKey(statusCode)) {
            suppressMessages = true;
        } else {
            suppressed = false;
            suppressMessages = false;
        }
        return suppressed;
    }

    static {
        statusCodes = new HashMap<>();
        statusCodes.put(405, 405);
        statusCodes.put(403, 403);
        statusCodes.put(500, 500);
    }
}
