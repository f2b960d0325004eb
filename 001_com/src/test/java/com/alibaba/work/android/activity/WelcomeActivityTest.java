package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunGoesThroughTheIntroToSignIn() throws Exception {
        Activity welcome = AppScreens.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(welcome.getApplication() instanceof XyjApplication);
        AppScreens.idle(2000);
        SplashActivity intro = (SplashActivity) AppScreens.next(welcome);
        assertTrue(welcome.isFinishing());

        ViewPager pager = (ViewPager) intro.findViewById(R.id.splash_pager);
        assertEquals(android.view.View.GONE, intro.actionButton.getVisibility());
        pager.setCurrentItem(intro.pageCount - 1);
        assertEquals(android.view.View.VISIBLE, intro.actionButton.getVisibility());

        intro.actionButton.performClick();
        Activity signIn = AppScreens.next(intro);
        assertTrue(signIn instanceof SDKLoginActivity);
    }
}
