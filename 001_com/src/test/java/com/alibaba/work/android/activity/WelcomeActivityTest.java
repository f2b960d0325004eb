/*
 * Covers how the launcher screen routes on start. A first run goes from the welcome screen through
 * the paged intro to the SDK sign-in. Later starts are prepared by laterStart, which stores the
 * current version code so the intro is skipped. They then go on with a kept session, refresh an
 * expired work token without logging out, or lose the session when the device certificate file is
 * gone. The tests depend on process-wide state held in XyjApplication's static fields and in
 * AlilangSDK.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunGoesThroughTheIntroToSignIn() throws Exception {
        Activity welcome = AppScreens.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(welcome.getApplication() instanceof XyjApplication);
        // Idling 2000 ms lets the welcome screen's delayed move to the intro run before the next
        // activity is read.
        AppScreens.idle(2000);
        SplashActivity intro = (SplashActivity) AppScreens.next(welcome);
        assertTrue(welcome.isFinishing());

        ViewPager pager = (ViewPager) intro.findViewById(R.id.splash_pager);
        // The action button stays hidden until the pager reaches its last page.
        assertEquals(android.view.View.GONE, intro.actionButton.getVisibility());
        pager.setCurrentItem(intro.pageCount - 1);
        assertEquals(android.view.View.VISIBLE, intro.actionButton.getVisibility());

        intro.actionButton.performClick();
        Activity signIn = AppScreens.next(intro);
        assertTrue(signIn instanceof SDKLoginActivity);
    }

    /** A later start of the launcher, after the intro was seen once. */
    private static Activity laterStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Storing the running version code under "precode" marks the intro as already seen for
        // this version.
        app.getSharedPreferences("code", Context.MODE_PRIVATE).edit()
                .putInt("precode", AndTools.getVerCode(app)).commit();
        // Clears starts queued by sign-in, so awaitNext returns the screen the launcher itself
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity welcome = AppScreens.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        AppScreens.idle(1100);
        Activity reached = AppScreens.awaitNext(10000);
        assertTrue(welcome.isFinishing());
        return reached;
    }

    @Test
    public void aLaterStartWithItsSessionAndNoLockGoesStraightOn() throws Exception {
        AppScreens.signIn("wangwu", "wangwu123", "330106198803030033");
        // the sign-in's own way on to the main screen, before the later start
        AppScreens.awaitStarted(10000);
        // With a valid session and no lock, the launcher goes on to LoginActivity, and the SDK
        // still holds a non-empty access token.
        assertEquals(LoginActivity.class, laterStart().getClass());
        assertFalse(AlilangSDK.getAccessToken().isEmpty());
    }

    @Test
    public void aLaterStartAfterTheWorkTokenRanOutRefreshesItAndStaysSignedIn() throws Exception {
        // The short token life applies only during this sign-in; the finally block removes it so
        // later sign-ins get the normal life.
        System.setProperty("stub.tokenLife.work", "2000");
        try {
            AppScreens.signIn("wangwu", "wangwu123", "330106198803030033");
            AppScreens.awaitNext(10000);
        } finally {
            System.clearProperty("stub.tokenLife.work");
        }
        // Sleeping 2100 ms passes the 2000 ms token life, so the stored work token has expired.
        Thread.sleep(2100);
        String expired = XyjApplication.accessToken;
        // the next start's application reads the session back
        ReflectionHelpers.callInstanceMethod(XyjApplication.application, "restoreSession");
        assertEquals(WorkMainFragmentActivity.class, AppScreens.next(laterStart()).getClass());
        List<String> opened = new ArrayList<String>();
        // For 4 seconds, records the class name of every activity started, or null when a wait
        // times out; the list serves as the failure message below.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; ) {
            Intent next = AppScreens.awaitStarted(end - System.currentTimeMillis());
            opened.add(next == null ? null : next.getComponent().getClassName());
        }
        assertFalse(opened.toString(), opened.contains(LogoutProgressActivity.class.getName()));
        String refreshed = XyjApplication.accessToken;
        assertNotEquals(expired, refreshed);
        // Restoring again must give back the refreshed token, which shows the refresh was saved
        // and not only held in memory.
        ReflectionHelpers.callInstanceMethod(XyjApplication.application, "restoreSession");
        assertEquals(refreshed, XyjApplication.accessToken);
    }

    @Test
    public void aLaterStartWithoutTheDeviceCertificateMustSignInAgain() throws Exception {
        AppScreens.signIn("wangwu", "wangwu123", "330106198803030033");
        // Deleting the certificate file leaves the stored session without its device credential,
        // so the later start must end with no access token.
        new File(SDKGlobal.getInstance().getCertFileName()).delete();
        laterStart();
        assertTrue(AlilangSDK.getAccessToken() == null || AlilangSDK.getAccessToken().isEmpty());
    }
}
