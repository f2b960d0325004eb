/*
 * Base activity for the app's screens. It reports page create, enter and leave events to TBS under
 * getSimpleActivityName, registers an ExitReceiver, starts CallService, and can route touches
 * through a swipe detector. Foreground state lives in static fields of XyjApplication. onStop
 * schedules a CheckForegroundTask, which clears active and stamps startTime once the app has left
 * the foreground. The next onResume sets active again and may call
 * AlilangSDK.identifyLocusPassWord. saveToken stores both session tokens, encrypted, in shared
 * preferences.
 */
package com.alibaba.work.android.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alibaba.phone.util.CallService;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.session.SessionUtils;
import com.alibaba.work.android.gesture.SwipeDetector;
import com.alibaba.work.android.gesture.SwipeListener;
import com.alibaba.work.android.utils.AesCipher;
import com.taobao.statistic.TBS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends FragmentActivity {

    /**
     * Action that makes each BaseActivity finish, for as long as it is between onCreate and
     * onDestroy; ExitReceiver compares incoming actions against this value.
     */
    public final static String BORADCAST_ACTION_EXIT = "com.android.work.exit";

    static final String TAG = BaseActivity.class.getName();
    public Context context;
    public Resources res;

    /**
     * One receiver per instance, holding this activity; it is registered in onCreate and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver mFinishBoradcastReceiver = new ExitReceiver(this);

    public SwipeDetector activityGestureListener;
    private GestureDetector detector;
    private SwipeListener flingGestureListener;


    /**
     * 刷新登陆token的结果消息
     */
    public static final int REFRESH_TOKEN_FAILED = 1;
    /**
     * 刷新token成功
     */
    public static final int REFRESH_TOKEN_SUCCESS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TBS.Page.create(getSimpleActivityName());
        context = this;
        res = getResources();

        // Screen on/off and the SDK broadcast are registered as well, but ExitReceiver acts only
        // on the exit action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BORADCAST_ACTION_EXIT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.alibaba.alilang.sdk.broadcast");
        registerReceiver(mFinishBoradcastReceiver, filter);

        Intent i = new Intent(this, CallService.class);
        startService(i);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "BaseActivity  onStop");
        // The foreground check runs later on a background task, which clears XyjApplication.active
        // only if the app is still out of the foreground one second later.
        new CheckForegroundTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishBoradcastReceiver);
    }

    public void useDefaultFlipingGesture() {
        useDefaultFlipingGesture(true);
    }

    /**
     * Creates the detector pair and installs a FlipGestureListener; with backwardEnabled false,
     * right swipes are still detected but do nothing.
     */
    public void useDefaultFlipingGesture(boolean backwardEnabled) {
        activityGestureListener = new SwipeDetector();
        detector = new GestureDetector(this, activityGestureListener);
        setFlingGestureListener(new FlipGestureListener(this, backwardEnabled));
    }

    /**
     * Called by FlipGestureListener on a right swipe; subclasses can override it to react in a way
     * other than finishing.
     */
    public void flipGestureAction() {
        finish();
    }

    /**
     * useDefaultFlipingGesture must have run first, because the listener is forwarded to
     * activityGestureListener, which is null until then.
     */
    public void setFlingGestureListener(SwipeListener listener) {
        flingGestureListener = listener;
        activityGestureListener.setListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TBS.Page.leave(getSimpleActivityName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TBS.Page.enter(getSimpleActivityName());
        Log.e(TAG, "BaseActivity  onResume");
        if (!XyjApplication.active) {
            XyjApplication.active = true;
            Log.e(TAG, "BaseActivity  isActive");
            // && binds tighter than ||, so the call happens when startTime is 0, or when ready is
            // set and more than 3,600,000 ms have passed since startTime. For example, ready with
            // startTime 90 minutes ago passes, and so does not ready with startTime 0.
            if (XyjApplication.ready && System.currentTimeMillis() - XyjApplication.startTime > 60 * 60 * 1000 || XyjApplication.startTime == 0) {
                Log.e(TAG, "AlilangSDK.identifyLocusPassWord");
                AlilangSDK.identifyLocusPassWord(this);

            }
        }
    }

    /**
     * 返回true时, 手势识别后的抬起事件仍交由视图处理
     */
    protected boolean isUseViewTouchEvent(){
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes through the detector. Only an ACTION_UP that completes a recognised
        // gesture, with isUseViewTouchEvent false, runs dispatchDirection and is consumed, so
        // views never see that UP. When isUseViewTouchEvent is true, the UP reaches the views and
        // dispatchDirection is not called here.
        if (flingGestureListener != null) {
            boolean resolved = detector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP && resolved && !isUseViewTouchEvent()) {
                activityGestureListener.dispatchDirection();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Failure code forces a logout, success code persists the tokens through saveToken, and other
     * codes are ignored.
     */
    private void handle(Message msg){
        switch (msg.what) {
            case REFRESH_TOKEN_FAILED:
                SessionUtils.forceLogout(null);
                break;
            case REFRESH_TOKEN_SUCCESS:
                saveToken(this);
                break;
            default:
                break;
        }
    }

    public static void saveToken(Context context) {
        if (context == null) {
            return;
        }
        // Nothing happens when context is null or tempFile is absent from the app's files
        // directory.
        File temp = new File(context.getFilesDir(), "tempFile");
        if (temp.exists()) {// 刷新token

            InputStream inStream = null;
            try {
                inStream = new FileInputStream(temp);
                // The whole file is read into memory in 1024-byte chunks; its bytes are passed to
                // AesCipher.encrypt together with each token from XyjApplication.
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] by = outStream.toByteArray();
                if (by != null) {
                    // Both entries reach the "login" preferences only at apply(), which writes
                    // asynchronously; an exception before that point leaves the stored tokens
                    // unchanged and is only logged.
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences(
                                    "login", Context.MODE_PRIVATE)
                            .edit();
                    String accessToken = AesCipher.encrypt(by, XyjApplication.accessToken);
                    editor.putString("workOpenAPIAccessToken", accessToken);
                    String refreshToken = AesCipher.encrypt(by, XyjApplication.refreshToken);
                    editor.putString("workOpenApiRefreshToken", refreshToken);
                    editor.apply();
                }

            } catch (Exception e) {
                Log.e(TAG, "encoding token failed!");
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                        inStream = null;
                    }
                } catch (IOException e) {
                }

            }
        }
    }

    /**
     * Used as the TBS page name for create, enter and leave, so an override must return the same
     * value throughout the lifecycle.
     */
    protected String getSimpleActivityName() {
        return getClass().getSimpleName();
    }
}
