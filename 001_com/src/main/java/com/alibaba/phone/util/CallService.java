/*
 * Background service that receives call-engine state changes through XyjApplication and turns an
 * incoming call into a launch of ConnectActivity. onCreate registers the service as a state
 * listener and registers a receiver for screen on, screen off and a custom SDK broadcast action;
 * onDestroy undoes both. onStartCommand starts an extension registration task when neither
 * networkReady nor connected is set.
 */
package com.alibaba.phone.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.phone.activity.ConnectActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.AliLangSdkBroadcastRecevier;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;

public class CallService extends Service implements XyjApplication.StateListener {

    private static final String TAG = CallService.class.getSimpleName();
    private AliLangSdkBroadcastRecevier broadcastReceiver = new AliLangSdkBroadcastRecevier();

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Each bind returns a new binder that has no methods of its own.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        XyjApplication.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.alibaba.alilang.sdk.broadcast");
        registerReceiver(broadcastReceiver, filter);
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Registration runs only when both flags are false, and the task is given false as its
        // single argument.
        if (!XyjApplication.networkReady && !XyjApplication.connected) {
            new ExtensionRegisterTask().execute(new Boolean[] { false });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        unregisterReceiver(broadcastReceiver);
        XyjApplication.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(final CallEvent cEvent) {
        PLCM_MFW_Event event = cEvent.getEvent();
        switch (event.GetEventType()) {
        case 4: // There is a new incoming call
            // When the "answerPhone" setting in the "login" preferences is false, the call is
            // marked handled and no screen is shown. A missing value defaults to true, so by
            // default the call is shown.
            SharedPreferences settings = getSharedPreferences("login", Context.MODE_PRIVATE);
            boolean answerPhone = settings.getBoolean("answerPhone", true);
            if (!answerPhone) {
                cEvent.markHandled();
                return;
            }
            Intent intent = new Intent();
            // 声明一个新任务的前台应用（显示给用户且激活了当前程序活动拦的应用）。
            // 如果这个activity已经运行，系统调用它的onNewIntent()方法；
            // 如果没有运行，新activity将被启动显示，但传递给它的这个intent是旧的。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setClass(CallService.this, ConnectActivity.class);
            // The flag is raised before startActivity, when the incoming call is accepted for
            // display.
            XyjApplication.callActive = true;
            Bundle bundle = new Bundle();
            // NO_HISTORY keeps the call screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // IsOutcomeCall false marks the call as incoming. The call handle travels as a
            // Serializable extra, alongside the peer name and the call mode.
            bundle.putBoolean("IsOutcomeCall", false);
            bundle.putString("callName", event.GetPeerName());
            bundle.putSerializable("callInstance", event.GetCallHandle());
            bundle.putInt("callMode", event.GetCallMode());
            intent.putExtras(bundle);
            startActivity(intent);

            cEvent.markHandled();
            break;

        default:
            // do nothing
            break;
        }
    }

}
