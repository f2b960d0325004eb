/*
 * Stand-in for the Agoo push SDK's base service (com.taobao.agoo.TaobaoNotificationBaseIntentService),
 * which is not on Maven Central. It turns the intents TaobaoRegister sends into the callbacks
 * the app implements. No push channel exists, so onUserMessage runs only for an intent with
 * ACTION_MESSAGE that someone on this device sends (the message JSON in the "body" extra).
 */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoNotificationBaseIntentService extends IntentService {

    public static final String ACTION_REGISTERED = "com.taobao.agoo.intent.action.REGISTERED";
    public static final String ACTION_UNREGISTERED = "com.taobao.agoo.intent.action.UNREGISTERED";
    public static final String ACTION_MESSAGE = "com.taobao.agoo.intent.action.MESSAGE";
    public static final String ACTION_ERROR = "com.taobao.agoo.intent.action.ERROR";

    public TaobaoNotificationBaseIntentService() {
        super("TaobaoNotificationBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        String token = intent.getStringExtra(TaobaoRegister.EXTRA_DEVICE_TOKEN);
        if (ACTION_REGISTERED.equals(action)) {
            onRegistered(this, token);
        } else if (ACTION_UNREGISTERED.equals(action)) {
            onUnregistered(this, token);
        } else if (ACTION_MESSAGE.equals(action)) {
            onUserMessage(this, intent);
        } else if (ACTION_ERROR.equals(action)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    protected abstract void onError(Context context, String errorInfo);

    protected abstract void onRegistered(Context context, String deviceToken);

    protected abstract void onUnregistered(Context context, String deviceToken);

    protected abstract void onUserMessage(Context context, Intent intent);
}
