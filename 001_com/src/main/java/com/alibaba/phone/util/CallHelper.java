package com.alibaba.phone.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.phone.activity.ConnectActivity;
import com.alibaba.phone.activity.PhoneRegisterActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.widget.BottomMenuPopup;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;

import java.util.ArrayList;

/**
 * Entry points of the phone feature for the screens: placing SIP calls (mode 0 video, 1 voice),
 * the call option menus, the server call-back ("回拨"), SIP registration, prompt sounds and the
 * group contact kept in the phone's address book.
 */
public class CallHelper {

    private static final String TAG = CallHelper.class.getSimpleName();

    /** Preferences file that XyjApplication.saveRegistration writes the SIP settings to. */
    public static final String REGISTRATION_PREFS = "phoneRegistration";

    /** Name of the contact that startSyncTask adds to the address book. */
    public static final String GROUP_CONTACT_NAME = "阿里内外电话";

    /** Prompt sound types for playPromptSound. */
    public static final int SOUND_RING = 1;
    public static final int SOUND_NOTIFY = 2;
    public static final int SOUND_HANGUP = 3;

    /**
     * True for a non-empty number made only of '0' characters, which is what some phones report
     * as their own line number when the SIM does not carry it.
     */
    public static boolean isAllZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Places a SIP call to number, mode 0 video and 1 voice. Refused with a toast for an empty
     * number, one's own extension, while the SDK is not ready or while the extension is not
     * registered (a registration is started then). On a mobile network the user confirms first in
     * a menu shown over view.
     */
    public static void dialWithMode(String number, int mode, Context context, View view) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast(context, "号码为空，不能拨打");
            return;
        }
        number = number.trim();
        if (!TextUtils.isEmpty(XyjApplication.extensionNum) && number.equals(XyjApplication.extensionNum)) {
            ToastHelper.showToast(context, "不能拨打自己电话");
            return;
        }
        if (!XyjApplication.mfwReady || XyjApplication.getCoreHandle() == null) {
            ToastHelper.showToast(context, "通话服务正在启动，请稍后再试");
            return;
        }
        if (!XyjApplication.connected) {
            ToastHelper.showToast(context, "分机尚未注册成功，请稍后再试");
            if (!XyjApplication.networkReady) {
                new ExtensionRegisterTask().execute(true);
            }
            return;
        }
        if (view != null && NetworkInfoUtils.isMobile(context)) {
            View.OnClickListener go = (mode == 0) ? new SipCallClickListener(context, number)
                    : new SipDialClickListener(context, number);
            new BottomMenuPopup.Builder(context)
                    .addButton(1, "当前为非WiFi网络，继续通话将消耗流量", -1, go)
                    .addButton(2, "取消", -1)
                    .build()
                    .show(view);
            return;
        }
        placeCall(context, mode, "sip: ", number);
    }

    /**
     * Calls number (an extension, or user@host) through the SDK and opens the call screen. The
     * host is the registered SIP server (XyjApplication.sessionTag) when number has none; scheme
     * only prefixes the log line. Only one call at a time: with a connected call this only toasts.
     */
    public static void placeCall(Context context, int callMode, String scheme, String number) {
        PLCM_MFW_CoreHandle core = XyjApplication.getCoreHandle();
        if (core == null) {
            ToastHelper.showToast(context, "通话服务正在启动，请稍后再试");
            return;
        }
        if (XyjApplication.getCallHandle() != null) {
            ToastHelper.showToast(context, "正在通话中");
            return;
        }
        String remote = number;
        if (!remote.contains("@") && !TextUtils.isEmpty(XyjApplication.sessionTag)) {
            remote = RegistrationManager.buildSipUri(XyjApplication.sessionTag, number);
        }
        Log.d(TAG, "placeCall " + scheme + remote + " mode " + callMode);
        PLCM_MFW_CallHandle call = PLCM_MFW_CallHandle.PlaceCall(core, remote, callMode, null, 0);
        if (call == null) {
            ToastHelper.showToast(context, "呼叫失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(context, ConnectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // The same extras CallService sends for an incoming call, with IsOutcomeCall true.
        bundle.putBoolean("IsOutcomeCall", true);
        bundle.putString("callName", remote);
        bundle.putSerializable("callInstance", call);
        bundle.putInt("callMode", callMode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Menu over view for one number. Type 1 (an extension) offers a video and a voice call; any
     * other type (a mobile or local number) offers the menu of showFreeCallDialog.
     */
    public static void showCallOptions(String number, Context context, View view, int type) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast(context, "号码为空，不能拨打");
            return;
        }
        if (type == 1) {
            new BottomMenuPopup.Builder(context)
                    .addButton(1, "视频通话", -1, new CallClickListener(number, context, view))
                    .addButton(3, "语音通话", -1, new DialClickListener(number, context, view))
                    .addButton(2, "取消", -1)
                    .build()
                    .show(view);
        } else {
            showFreeCallDialog(context, number, view);
        }
    }

    /**
     * Menu over view for a phone number: a free network call (voice, through the SIP server) or
     * the server's call-back to one's own registered phone.
     */
    public static void showFreeCallDialog(Context context, String number, View view) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast(context, "号码为空，不能拨打");
            return;
        }
        new BottomMenuPopup.Builder(context)
                .addButton(1, "免费网络电话", -1, new ViewDialClickListener(number, context, view))
                .addButton(3, "免费回拨", -1,
                        new RedialClickListener(number, PhoneSettings.getMyRegisterNum(), context))
                .addButton(2, "取消", -1)
                .build()
                .show(view);
    }

    /**
     * Menu over view for a mobile number: the server's call-back or a call over the phone's own
     * line.
     */
    public static void showGsmCallDialog(Context context, String number, View view) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast(context, "号码为空，不能拨打");
            return;
        }
        new BottomMenuPopup.Builder(context)
                .addButton(1, "免费回拨", -1,
                        new RedialClickListener(number, PhoneSettings.getMyRegisterNum(), context))
                .addButton(3, "手机拨打", -1, new GsmCallClickListener(number, context))
                .addButton(2, "取消", -1)
                .build()
                .show(view);
    }

    /**
     * Asks the server to call one's registered phone and then number ("回拨"), and shows the
     * waiting screen. Without a registered phone number the registration screen opens instead.
     */
    public static void redialNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast(context, "号码为空，不能拨打");
            return;
        }
        String myNumber = PhoneSettings.getMyRegisterNum();
        if (TextUtils.isEmpty(myNumber)) {
            Intent intent = new Intent(context, PhoneRegisterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        new RedialClickListener(number, myNumber, context).onClick(null);
    }

    /**
     * Starts a call over the phone's own line.
     */
    static void callByGsm(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Registers the default registration (RegistrationManager.getDefaultSipRegId) with the SIP
     * server: every setting saved for it by XyjApplication.saveRegistration goes into one list,
     * which is applied with UpdateConfig and then RegisterClient. The result arrives later as an
     * SDK event (CallEventHandler sets XyjApplication.connected). Returns quietly when the SDK has
     * not started or nothing is saved.
     */
    public static void configureAndRegister(Context context) {
        PLCM_MFW_CoreHandle core = XyjApplication.getCoreHandle();
        if (core == null) {
            Log.e(TAG, "configureAndRegister: core not ready");
            return;
        }
        PLCM_MFW_KVList kvList = buildRegistrationList(context, RegistrationManager.getDefaultSipRegId());
        if (kvList == null) {
            Log.e(TAG, "configureAndRegister: nothing saved for " + RegistrationManager.getDefaultSipRegId());
            return;
        }
        int ret = core.UpdateConfig(kvList);
        Log.d(TAG, "UpdateConfig ret " + ret);
        ret = core.RegisterClient(kvList);
        Log.d(TAG, "RegisterClient ret " + ret);
        PLCM_MFW_CoreHandle.DestroyKVList(kvList);
    }

    /**
     * The saved settings of regId as a key/value list, or null when none are saved.
     */
    static PLCM_MFW_KVList buildRegistrationList(Context context, String regId) {
        SharedPreferences prefs = context.getSharedPreferences(REGISTRATION_PREFS, Context.MODE_PRIVATE);
        String prefix = regId + ConfigKeyNames.delimiter;
        PLCM_MFW_KVList kvList = null;
        for (int key = 1; key < ConfigKeyNames.keyNames.length; key++) {
            String name = ConfigKeyNames.keyNames[key];
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String value = prefs.getString(prefix + name, null);
            if (value == null) {
                continue;
            }
            if (kvList == null) {
                kvList = PLCM_MFW_CoreHandle.CreateKVList();
                if (kvList == null) {
                    return null;
                }
            }
            kvList.SetValue(key, value);
        }
        return kvList;
    }

    /**
     * Drops the SIP registration at logout: the default registration is unregistered, the call
     * state is cleared and the cached extension and server are forgotten.
     */
    public static void unregisterClient() {
        PLCM_MFW_CoreHandle core = XyjApplication.getCoreHandle();
        if (core != null && XyjApplication.application != null) {
            PLCM_MFW_KVList kvList = buildRegistrationList(XyjApplication.application,
                    RegistrationManager.getDefaultSipRegId());
            if (kvList != null) {
                int ret = core.UnRegisterClient(kvList);
                Log.d(TAG, "UnRegisterClient ret " + ret);
                PLCM_MFW_CoreHandle.DestroyKVList(kvList);
            }
        }
        XyjApplication.connected = false;
        XyjApplication.callActive = false;
        XyjApplication.setCallHandle(null);
        XyjApplication.setPendingPhone("");
        XyjApplication.extensionNum = null;
        XyjApplication.sessionTag = null;
        XyjApplication.pushToken = null;
        RegistrationManager.setDefaultSipRegId(null);
    }

    /**
     * Plays a prompt on the music stream (the stream the call screen sets the ring volume on):
     * type 1 the ringtone, 2 the notification sound, 3 the short tone after a call. With loop the
     * sound repeats, pausing intervalMs between plays. Returns null when nothing can be played;
     * pass the result to releasePlayer.
     */
    public static MediaPlayer playPromptSound(Context context, int type, boolean loop, final int intervalMs) {
        int ringtoneType;
        switch (type) {
            case SOUND_RING:
                ringtoneType = RingtoneManager.TYPE_RINGTONE;
                break;
            case SOUND_HANGUP:
            case SOUND_NOTIFY:
            default:
                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                break;
        }
        Uri uri = RingtoneManager.getDefaultUri(ringtoneType);
        if (uri == null) {
            return null;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
        } catch (Exception e) {
            Log.e(TAG, "prompt sound " + type + " unavailable: " + e.getMessage());
            player.release();
            return null;
        }
        if (loop) {
            final Handler handler = new Handler(Looper.getMainLooper());
            player.setOnCompletionListener(new PromptRepeatListener(handler, intervalMs));
        }
        player.start();
        return player;
    }

    /**
     * Restarts a finished prompt after the interval, until the player is released.
     */
    static class PromptRepeatListener implements MediaPlayer.OnCompletionListener {
        private final Handler handler;
        private final int intervalMs;

        PromptRepeatListener(Handler handler, int intervalMs) {
            this.handler = handler;
            this.intervalMs = intervalMs;
        }

        @Override
        public void onCompletion(final MediaPlayer mp) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mp.seekTo(0);
                        mp.start();
                    } catch (IllegalStateException e) {
                        // released meanwhile
                    }
                }
            }, Math.max(0, intervalMs));
        }
    }

    /**
     * Stops and releases a player from playPromptSound; null is ignored.
     */
    public static void releasePlayer(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            player.setOnCompletionListener(null);
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        player.release();
    }

    /**
     * After a call: checks in the background whether the group contact is in the address book and
     * offers to add it (PhoneAddGroupContactActivity) when it is not.
     */
    public static void startContextTask(Context context) {
        new GroupContactCheckTask(context).execute();
    }

    /**
     * True when the address book holds a contact named GROUP_CONTACT_NAME. Any failure to read
     * the address book counts as true, so the user is not asked again and again.
     */
    public static boolean hasAliContact() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = XyjApplication.application.getContentResolver();
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID},
                    ContactsContract.Contacts.DISPLAY_NAME + " = ?",
                    new String[]{GROUP_CONTACT_NAME}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e(TAG, "contacts not readable: " + e.getMessage());
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds the group contact (GROUP_CONTACT_NAME, with one's own extension as a work number when
     * known) to the address book in the background, unless it is there already.
     */
    public static void startSyncTask() {
        new GroupContactSyncTask().execute();
    }

    static class GroupContactSyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            if (hasAliContact()) {
                return true;
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, GROUP_CONTACT_NAME)
                    .build());
            if (!TextUtils.isEmpty(XyjApplication.extensionNum)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, XyjApplication.extensionNum)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build());
            }
            try {
                XyjApplication.application.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "adding group contact failed: " + e.getMessage());
                return false;
            }
        }
    }
}
