package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;

/**
 * Launcher screen: after a short pause it goes on to the intro, the sign-in or, for a signed-in
 * user, the device check, whose result comes back as the SDK's broadcast.
 */
public class WelcomeActivity extends Activity {
    private static final long REDIRECT_DELAY = 1000;

    View container;
    private Handler handler;
    private WelcomeRedirectRunnable redirect;
    private WelcomeLoginReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        container = findViewById(R.id.welcome_container);
        receiver = new WelcomeLoginReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(AlilangSDK.BROADCAST_ACTION));
        handler = new Handler();
        redirect = new WelcomeRedirectRunnable(this);
        handler.postDelayed(redirect, REDIRECT_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(redirect);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
