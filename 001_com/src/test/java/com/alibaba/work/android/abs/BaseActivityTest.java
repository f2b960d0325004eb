/*
 * Checks the sign-in lock across leaving the app and coming back, using the static flags of
 * XyjApplication as the state of the process. leave sets the launcher as the front task, stops the
 * main screen and waits for active to drop. The test returns once right away and expects no lock,
 * then returns again with startTime moved back 61 minutes and expects SDKAuthActivity.
 */
package com.alibaba.work.android.abs;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.XyjApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void newProcess() {
        // These flags are static and so outlive a test; they are reset after each test and also at
        // the start of the test, so every run begins as a fresh process would.
        XyjApplication.ready = false;
        XyjApplication.active = false;
        XyjApplication.startTime = 0;
    }

    /** The user leaves for the home screen; the foreground check after the stop notices. */
    private static void leave(ActivityController<?> main) throws Exception {
        // The launcher becomes the front task before the stop, so the check that runs after the
        // stop finds the app in the background.
        AppScreens.frontTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        main.pause().stop();
        // Waits up to 150 pumps of 20 ms, about 3 s, for that check to clear active.
        for (int i = 0; i < 150 && XyjApplication.active; i++) {
            AppScreens.pump(20);
        }
        assertFalse(XyjApplication.active);
    }

    @Test
    public void theLockComesBackAfterAnHourAway() throws Exception {
        newProcess();
        AppScreens.signIn("lisi", "lisi123", "330106199102020022", 0, 1, 2, 5, 8);
        Intent intent = AppScreens.awaitStarted(10000);
        ActivityController<WorkMainFragmentActivity> main = Robolectric.buildActivity(WorkMainFragmentActivity.class, intent).setup();
        // The first start after sign-in is followed by the lock screen.
        assertTrue(AppScreens.awaitNext(2000) instanceof SDKAuthActivity);
        AppScreens.frontTask(main.get());

        leave(main);
        AppScreens.frontTask(main.get());
        main.restart().resume();
        // Coming back right after leaving must start nothing within 500 ms.
        assertNull(AppScreens.awaitStarted(500));

        leave(main);
        // Moving startTime back by 61 minutes makes the start look more than an hour old without
        // waiting that long.
        XyjApplication.startTime -= 61 * 60 * 1000;
        AppScreens.frontTask(main.get());
        main.restart().resume();
        assertTrue(AppScreens.awaitNext(2000) instanceof SDKAuthActivity);
    }
}
