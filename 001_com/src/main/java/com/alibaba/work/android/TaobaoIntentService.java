/*
 * Handles push-service callbacks. On registration it stores the device id and, when an access
 * token is held, binds the device to the account. On a user message, notify parses the JSON body
 * and picks a target activity from the "t" type and "st" subtype. It then builds a notification
 * with getNotification and posts it. If no activity fits, it passes a type_subtype key to
 * ApprovalMapNotifyTask, while TASK messages whose ext.t is 2 go to ApprovalNotifyTask instead;
 * findMapInLocal looks up such a key in the local approval-map table.
 */
package com.alibaba.work.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.alibaba.work.android.activity.ApproveTaskDetailActivity;
import com.alibaba.work.android.activity.LoginActivity;
import com.alibaba.work.android.activity.PostOfficeActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.WorkShareFriendActivity;
import com.alibaba.work.android.activity.WorkShareGroupDetailActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoIntentService extends TaobaoNotificationBaseIntentService {
    private static final String TAG = TaobaoIntentService.class.getSimpleName();

    @Override
    protected void onError(Context context, String errorInfo) {
        Log.e(TAG, "error");
    }

    @Override
    protected void onRegistered(Context context, String deviceToken) {
        // dt stays empty unless the device reports as registered, and in that case an empty id is
        // what gets stored.
        String dt = "";
        if (TaobaoRegister.isRegistered(context)) {
            dt = TaobaoRegister.getRegistrationId(context);
        }
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String old_device_id = sp.getString(LoginActivity.DEVICE_ID_KEY, "");
        // When both the stored and the new id are empty, isEmpty still lets the store and bind
        // steps run.
        if (old_device_id.isEmpty() || !old_device_id.equals(dt)) {
            // commit() writes synchronously, so the new id is saved before binding begins.
            sp.edit().putString(LoginActivity.DEVICE_ID_KEY, dt).commit();
            Log.d(TAG, "register successfully");
            if (XyjApplication.accessToken != null && XyjApplication.accessToken.length() > 0) {
                Map<String, String> obj = new HashMap<>();
                obj.put("deviceId", dt);
                obj.put("hardwareId", AndTools.getDeviceId(context));
                obj.put("appKey", ServerConfig.appKey);
                // enabled becomes false just before bindDevice when a token exists, and true when
                // there is none; an unchanged id leaves it as it was.
                XyjApplication.enabled = false;
                AuthApi.bindDevice(obj);
                return;
            }
            XyjApplication.enabled = true;
        }
    }

    @Override
    protected void onUnregistered(Context context, String deviceToken) {
        Log.d(TAG, "unregister successfully");
    }

    @Override
    protected void onUserMessage(Context context, Intent intent) {
        // A body that is not valid JSON, or a SHARE, TASK, GROUP or ACL message whose ext is
        // missing or not JSON, ends in the catch and only logs the body.
        String body = intent.getStringExtra("body");
        try {
            notify(context, body);
        } catch (JSONException e) {
            Log.e(TAG, body);
        }
    }

    private final void notify(Context context, String notifyMsg) throws JSONException {
        Intent intent;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("notify", "new Message");
        JSONObject jo = new JSONObject(notifyMsg);
        String title = jo.optString("title");
        String content = jo.optString("body");
        // optInt gives 0 when t is absent or not numeric, and 0 maps to DEFAULT.
        int type = jo.optInt("t");
        String subType = jo.optString("st");
        // realKey joins type and subtype. For example, t=5 with st "2" gives "5_2", and t=5
        // without st gives "5".
        String realKey = TextUtils.isEmpty(subType) ? new StringBuilder(String.valueOf(type)).toString() : String.valueOf(type) + "_" + subType;
        Log.e("notify", "new Message and realKey = " + realKey);
        switch (MessageType.fromValue(type)) {
            case SHARE:
                String ext = jo.optString("ext");
                String postId = new JSONObject(ext).optString("postId");
                // Subtype 1 opens the weekly view; a missing or different st opens post details.
                // Both get the ext postId.
                if (!jo.has("st") || 1 != jo.optInt("st")) {
                    intent = new Intent(context, WorkPostDetailsActivity.class);
                    intent.putExtra("postId", postId);
                    break;
                } else {
                    intent = new Intent(context, WeeklyDetailsActivity.class);
                    intent.putExtra("postId", postId);
                    break;
                }
            case TASK:
                JSONObject xyj_ext = new JSONObject(jo.optString("ext"));
                String st = xyj_ext.optString("st");
                String sid = xyj_ext.optString("sid");
                String tid = xyj_ext.optString("tid");
                // With ext.t equal to 2, st, sid and tid go to ApprovalNotifyTask and the method
                // returns before the notification code below. A non-numeric ext.t makes getInt
                // throw.
                if (!xyj_ext.has("t") || 2 != xyj_ext.getInt("t")) {
                    intent = new Intent(context, ApproveTaskDetailActivity.class);
                    intent.putExtra("systemType", st);
                    intent.putExtra("sourceId", sid);
                    intent.putExtra("taskId", tid);
                    break;
                } else {
                    new ApprovalNotifyTask(this, context, title, content, nm).execute(new String[]{st, sid, tid});
                    return;
                }
            case FRIEND:
                intent = new Intent(context, WorkShareFriendActivity.class);
                break;
            case GROUP:
                int subt = jo.optInt("st");
                JSONObject group_obj = new JSONObject(jo.optString("ext"));
                // GROUP subtype 1 opens the group and 2 opens a post. Any other subtype leaves
                // intent null, so the mapping lookup below runs.
                if (1 != subt) {
                    if (2 != subt) {
                        intent = null;
                        break;
                    } else {
                        String groupPostId = group_obj.optString("postId");
                        intent = new Intent(context, WorkPostDetailsActivity.class);
                        intent.putExtra("postId", groupPostId);
                        break;
                    }
                } else {
                    String groupId = group_obj.optString("groupId");
                    intent = new Intent(context, WorkShareGroupDetailActivity.class);
                    intent.putExtra("groupId", groupId);
                    break;
                }
            case POSTOFFICE:
                intent = new Intent(context, PostOfficeActivity.class);
                break;
            case PHONE:
                intent = new Intent(context, WorkMainFragmentActivity.class);
                intent.putExtra("isShowMissedCall", true);
                break;
            case ACL:
                String flowInstanceId = new JSONObject(jo.optString("ext")).optString("fid");
                intent = new Intent(context, AliworkWebViewActivity.class);
                // The URL is baseUrl, approvalPath and "?flowInstanceId=" followed by the fid
                // value, which is "" when fid is absent.
                intent.putExtra("url", String.format(String.valueOf(ServerConfig.baseUrl) + ServerConfig.approvalPath + "?" + "flowInstanceId=%s", flowInstanceId));
                break;
            // TES has no case, so it lands here along with DEFAULT.
            default:
                intent = null;
                break;
        }
        if (intent != null) {
            Log.e("notify", "intent not null");
            Random random = new Random();
            // A fresh request code keeps this PendingIntent apart from earlier ones. With
            // FLAG_UPDATE_CURRENT, a matching one would have its extras overwritten.
            int requestCode = random.nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = getNotification(pendingIntent, title, content);
            // The notification id is also random, so a new message normally adds an entry instead
            // of replacing one; a repeated id would replace it.
            nm.notify(random.nextInt(), notification);
            return;
        }
        // Reached for unmatched types and unhandled GROUP subtypes. realKey and the full JSON go
        // to the background task, which may still map the message.
        Log.e("notify", "no mapping begin search");
        new ApprovalMapNotifyTask(this, context, realKey, jo, title, content, nm).execute(new Void[0]);
    }

    /**
     * Returns the first row whose column 1 equals type, restored into an ApprovalMap, or null when
     * nothing matches or the query returns no cursor. type must be non-null because equals is
     * called on it, and the query runs on the calling thread.
     */
    final ApprovalMap findMapInLocal(Context context, String type) {
        ApprovalMap ret = null;
        Cursor approvalMapCursor = context.getContentResolver().query(ApprovalMap.CONTENT_URI, ApprovalMap.LIST_PROJECTION, null, null, null);
        if (approvalMapCursor != null) {
            while (true) {
                if (!approvalMapCursor.moveToNext()) {
                    break;
                }
                String messageType = approvalMapCursor.getString(1);
                Log.e("findMapInLocal", "messageType==" + messageType + "    type==" + type);
                if (type.equals(messageType)) {
                    ret = new ApprovalMap();
                    ret.restore(approvalMapCursor);
                    break;
                }
            }
            approvalMapCursor.close();
        }
        return ret;
    }

    final Notification getNotification(PendingIntent pendingIntent, String title, String content) {
        Notification n = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.work_icon).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setContentTitle(title).setContentText(content).build();
        // This assignment replaces whatever flags build() set, so it must come before the OR below
        // that adds FLAG_SHOW_LIGHTS.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // These ORs keep whatever defaults build() set and add lights, sound and vibration.
        n.defaults = n.defaults | Notification.DEFAULT_LIGHTS;
        n.defaults = n.defaults | Notification.DEFAULT_SOUND;
        n.defaults = n.defaults | Notification.DEFAULT_VIBRATE;
        // Green, kept on for 3000 ms.
        n.ledARGB = Color.GREEN;
        n.ledOnMS = 3000;
        // Without FLAG_SHOW_LIGHTS, the LED colour and on-time set above are not applied.
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        return n;
    }
}
