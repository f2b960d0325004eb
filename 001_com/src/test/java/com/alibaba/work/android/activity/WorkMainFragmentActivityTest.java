/*
 * Drives the tabbed main screen after sign-in, building it from the intent the sign-in started. It
 * first waits for the approval mapping for message type "7" to be stored. It then checks that a
 * missed-call intent selects the phone tab on its second page and that each of the five tabs shows
 * its own fragment class. Next it checks that the "tab_num" and "tab_auto_refresh" extras pick the
 * share tab and set the static autoRefresh flag. Last, it checks that back must be pressed twice
 * to finish. WorkMainFragmentActivity.tabHost is static, so shown() reads the current tab from it
 * whichever activity is passed in.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.phone.activity.PhoneDialerFragment;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkMainFragmentActivityTest {

    @Test
    public void tabsOpenExtrasPickTheTabAndBackTwiceExits() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        ActivityController<WorkMainFragmentActivity> controller =
                Robolectric.buildActivity(WorkMainFragmentActivity.class, AppScreens.awaitStarted(10000)).setup();
        WorkMainFragmentActivity main = controller.get();
        ApprovalMap tes = null;
        // Polls up to 250 times at 20 ms; restoreApproveMapWithMessageType stays null until the
        // mapping has been fetched and stored.
        for (int i = 0; i < 250 && tes == null; i++) {
            AppScreens.pump(20);
            tes = new ApprovalMap().restoreApproveMapWithMessageType(main, "7");
        }
        assertNotNull(tes);

        // newIntent delivers the missed-call intent to the running activity rather than starting a
        // new one.
        controller.newIntent(new Intent(main, WorkMainFragmentActivity.class).putExtra("isShowMissedCall", true));
        AppScreens.pump(300);
        assertEquals(3, WorkMainFragmentActivity.tabHost.getCurrentTab());
        Fragment phone = shown(main);
        assertTrue(phone instanceof PhoneDialerFragment);
        // Page 1 of the phone fragment's pager is the one a missed-call intent must open.
        assertEquals(1, ((ViewPager) phone.getView().findViewById(R.id.phone_view_pager)).getCurrentItem());

        // The array's order matches tab indices 0 to 4, so each setCurrentTab(i) is checked
        // against tabs[i].
        Class<?>[] tabs = {MainFragment.class, WorkShareFragment.class, AliwayMainFragment.class,
                PhoneDialerFragment.class, AppCenterFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            WorkMainFragmentActivity.tabHost.setCurrentTab(i);
            AppScreens.pump(300);
            assertEquals(tabs[i], shown(main).getClass());
        }

        WorkMainFragmentActivity share = Robolectric.buildActivity(WorkMainFragmentActivity.class,
                new Intent(main, WorkMainFragmentActivity.class).putExtra("tab_num", 1).putExtra("tab_auto_refresh", true))
                .setup().get();
        try {
            AppScreens.pump(300);
            assertTrue(shown(share) instanceof WorkShareFragment);
            assertTrue(WorkMainFragmentActivity.autoRefresh);
        } finally {
            // The static flag is reset even on failure, so it does not leak into other tests in
            // the process.
            WorkMainFragmentActivity.autoRefresh = false;
        }

        // The first back press only shows the exit tip and keeps the activity; the second one
        // finishes it.
        pressBack(share);
        assertEquals(share.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        pressBack(share);
        assertTrue(share.isFinishing());
    }

    /** The fragment of the TabHost's current tab, once it is on screen. */
    private static Fragment shown(WorkMainFragmentActivity main) {
        // Looks the fragment up by the current tab's tag; a missing fragment fails here with a
        // null pointer rather than an assertion.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(WorkMainFragmentActivity.tabHost.getCurrentTabTag());
        assertTrue(fragment.isVisible());
        return fragment;
    }

    private static void pressBack(WorkMainFragmentActivity main) {
        // Both key-down and key-up are sent, since a back press may be handled on either event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
