package com.alibaba.work.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.location.BleLocationManager;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.widget.LocusPassWordView;
import com.squareup.okhttp.Interceptor;
import com.taobao.mteam.blebase.BleScanImp;
import com.taobao.mteam.blelocater.LocaterPacageManager;
import com.taobao.mteam.localoc.LocalLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.SdkAuth;
import stubserver.StubServer;

/**
 * Starts screens the way the host does: the stand-in server first, then an activity from an
 * intent, then whatever screen it starts next.
 */
public final class AppScreens {
    private AppScreens() {
    }

    public static void startServer() {
        forgetOldTraversals();
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The window manager of the test before this one. */
    private static WindowManagerGlobal lastWindows;

    /**
     * Robolectric's reset between tests empties the main queue, with the sync barriers of the
     * traversals that the last test's windows had scheduled; such a window, removed later (a late
     * reply dismissing its dialog), would remove its barrier again and fail the test then running.
     * Those windows are told that their traversal is gone, and their views are cut off from them,
     * so a late reply that changes such a view lays out nothing in the test then running.
     */
    private static void forgetOldTraversals() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        if (lastWindows != null && lastWindows != windows) {
            List<Object> roots;
            synchronized (ReflectionHelpers.getField(lastWindows, "mLock")) {
                roots = new ArrayList<Object>((List<?>) ReflectionHelpers.getField(lastWindows, "mRoots"));
            }
            for (Object root : roots) {
                ReflectionHelpers.setField(root, "mTraversalScheduled", false);
                View view = ReflectionHelpers.getField(root, "mView");
                if (view != null) {
                    ReflectionHelpers.callInstanceMethod(view, "assignParent", ClassParameter.from(ViewParent.class, null));
                }
            }
        }
        lastWindows = windows;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        startServer();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets posted work run for the given time on the main looper. */
    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background work (network replies on other threads) come back to the main looper for
     * the given real time.
     */
    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to the given real time for the app to start a screen, and launches it; null when
     * none was started.
     */
    @SuppressWarnings("unchecked")
    public static Activity awaitNext(long millis) throws Exception {
        Intent intent = awaitStarted(millis);
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits up to the given real time for the app to start a screen; its intent, or null. */
    public static Intent awaitStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null || System.currentTimeMillis() > end) {
                return intent;
            }
            Thread.sleep(20);
        }
    }

    /**
     * A phone with Bluetooth LE switched on, where the system binds the app's own services (the
     * locator); {@code System.clearProperty("robolectric.bindRealServices")} ends the latter. The
     * locator's singletons start anew with this test's application and its Bluetooth adapter, and
     * its engine stopped, with nothing heard yet.
     */
    public static void locatorPhone() {
        ReflectionHelpers.setStaticField(LocaterPacageManager.class, "sBleLocationManager", null);
        ReflectionHelpers.setStaticField(BleLocationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BleScanImp.class, "imp_", null);
        LocalLocation.getInstance().stop();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * One round of Bluetooth LE scans as the adapter reports them: an advertisement of each beacon
     * (its 16 uuid bytes all the given byte) at the rssi after it; then 100 ms of the system
     * clock, on which the locator's loop runs.
     */
    public static void hearBeacons(int... uuidByteAndRssi) throws InterruptedException {
        for (BluetoothAdapter.LeScanCallback scan : Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            for (int i = 0; i < uuidByteAndRssi.length; i += 2) {
                byte[] record = new byte[30];
                record[0] = 0x02;
                record[1] = 0x01;
                record[2] = 0x06;
                record[3] = 0x17;
                Arrays.fill(record, 9, 25, (byte) uuidByteAndRssi[i]);
                scan.onLeScan(null, uuidByteAndRssi[i + 1], record);
            }
        }
        idle(100);
        pump(20);
    }

    /** Taps the app center item with this name on the main screen's app tab; the screen it starts. */
    public static Intent openApp(Activity main, String name) throws Exception {
        WorkMainFragmentActivity.tabHost.setCurrentTab(4);
        GridView grid = (GridView) main.findViewById(R.id.appCenter);
        for (int i = 0; i < 250 && grid.getChildCount() == 0; i++) {
            pump(20);
        }
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((AppItemDomain) grid.getItemAtPosition(i)).getName())) {
                grid.setSelection(i);
                idle(100);
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
                Intent started = awaitStarted(1000);
                if (started == null) {
                    throw new AssertionError(name + " opened nothing");
                }
                return started;
            }
        }
        throw new AssertionError(name + " is not in the app center");
    }

    /** A tap on the item of that title in the menu dialog shown last. */
    public static void clickMenuItem(String item) throws InterruptedException {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                Shadows.shadowOf(menu).clickOnItem(i);
                pump(100);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }

    /** The task list as the system keeps it: one task whose top screen is {@code top}. */
    public static void frontTask(Activity top) {
        frontTask(new ComponentName(top, top.getClass()));
    }

    public static void frontTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * A new user's sign-in on this device, through the sign-in SDK's screens: account and
     * password, then the SMS second factor with the code that the stand-in's SMS carries and the
     * ID number. Ends on the lock setup screen.
     */
    public static Activity toLockSetup(String account, String password, String idNumber) throws Exception {
        SDKLoginActivity login = launch(SDKLoginActivity.class, new Intent());
        ((EditText) login.findViewById(SDKResource.getId(login, "et_login_username"))).setText(account);
        ((EditText) login.findViewById(SDKResource.getId(login, "et_login_password"))).setText(password);
        login.findViewById(SDKResource.getId(login, "bt_login")).performClick();
        Activity second = awaitNext(10000);
        pump(300);
        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_code"))).setText(lastSmsCode());
        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_card"))).setText(idNumber);
        second.findViewById(SDKResource.getId(second, "sdk_sec_auth_next")).performClick();
        return awaitNext(10000);
    }

    /**
     * toLockSetup, then the gesture (drawn twice over the cells given) or, with none, "close the
     * gesture". Ends on the screen the SDK opens then (the app's LoginActivity, which goes on to
     * the main screen), with the task list pointing at it.
     */
    public static Activity signIn(String account, String password, String idNumber, int... gesture) throws Exception {
        Activity setup = toLockSetup(account, password, idNumber);
        if (gesture.length == 0) {
            setup.findViewById(SDKResource.getId(setup, "tv_forget_password")).performClick();
        } else {
            LocusPassWordView pad = (LocusPassWordView) setup.findViewById(SDKResource.getId(setup, "mLocusPassWordView"));
            draw(pad, gesture);
            draw(pad, gesture);
        }
        Activity start = awaitNext(10000);
        frontTask(start);
        return start;
    }

    /** The code of the stand-in's last SMS. */
    public static String lastSmsCode() {
        return SdkAuth.SMS.get(SdkAuth.SMS.size() - 1).getString("code");
    }

    /** Draws a gesture on a 900 px pad over the given cells (0..8, row by row). */
    public static void draw(LocusPassWordView pad, int... cells) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        for (int i = 0; i < cells.length; i++) {
            float x = 150 + 300 * (cells[i] % 3);
            float y = 150 + 300 * (cells[i] / 3);
            pad.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The screen that {@code from} started last, launched with the intent it was given. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The contrast ratio of two colours (4.5 and more is readable text). */
    public static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** Draws the screen to a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** A finger's pull down from the top of a pull-to-refresh list, far enough to refresh. */
    public static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Steps of a test, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while every request of the app's API client fails as with no network. */
    public static void offline(Steps steps) throws Exception {
        Interceptor offline = chain -> {
            throw new IOException("offline");
        };
        ApiFacade.getClient().interceptors().add(offline);
        try {
            steps.run();
        } finally {
            ApiFacade.getClient().interceptors().remove(offline);
        }
    }
}
