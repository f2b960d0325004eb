/*
 * Drives the home screen after a real sign-in, run under Robolectric. It waits until the server's
 * rows appear, then taps rows and the search box to check which screen each one starts and which
 * unread counts travel with the first row. After that it empties the CacheManager singleton and
 * builds a fresh main activity, to show that the rows come back from disk alone. The tap helper
 * finds a TextView by its exact text with a depth-first walk and climbs to the nearest clickable
 * ancestor. ROWS is both the readiness signal (its first entry) and the list that every check
 * compares against.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.aliwork.framework.domains.mainpage.UnreadMsgs;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.storage.cache.local.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks read only the texts that AppScreens.visibleTexts reports, so the screen height set
 * here bounds how many of the eight rows can be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class MainFragmentTest {

    /** zhangsan's rows as the server counts them from its seed (see stubserver.Home). */
    private static final String[] ROWS = {"王五 评论了你", "方案写得很清楚，赞一个", "李四 关注了你", "行政部-前台 行政专员",
        "关于端午节放假安排的通知", "6月10日放假一天，请提前安排好工作。", "王五的采购申请", "测试机两台"};

    @Test
    public void homeRowsComeFromTheServerOpenTheirScreensAndAreCachedForTheNextStart() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        waitForRows(main);

        // The row is read before the tap, because its unread counts are what the started intent
        // must carry.
        MainMessageItemDomain postRow = WorkMessageNotifierActivityTest.homeRow(main, "post");
        tap(main, "王五 评论了你");
        Intent opened = AppScreens.awaitStarted(2000);
        assertEquals(WorkMessageNotifierActivity.class.getName(), opened.getComponent().getClassName());
        // the unread counts as the server holds them now (other tests read these messages)
        for (UnreadMsgs unread : postRow.getUnReadMsgs()) {
            // Each unread type becomes an int extra named by that type; the -1 default makes a
            // missing extra fail unless the count itself is -1.
            assertEquals(unread.getCount(), opened.getIntExtra(unread.getType(), -1));
        }
        tap(main, "王五的采购申请");
        assertEquals(ApproveTaskHomeActivity.class.getName(), AppScreens.awaitStarted(2000).getComponent().getClassName());
        main.findViewById(R.id.search_box).performClick();
        assertEquals(WorkSearchAcitivity.class.getName(), AppScreens.awaitStarted(2000).getComponent().getClassName());

        // a new process: only what CacheManager wrote to disk is left; the list shows before onResume asks the server
        Field instance = CacheManager.class.getDeclaredField("instance");
        // Setting the static field to null drops the in-memory cache, so the next access has to
        // rebuild it from what was written to disk.
        instance.setAccessible(true);
        instance.set(null, null);
        // Only create, start and visible run, not resume, so the server request made in onResume
        // has not been sent when the texts are read.
        ActivityController<WorkMainFragmentActivity> again = Robolectric.buildActivity(WorkMainFragmentActivity.class, main.getIntent())
            .create().start().visible();
        // Lets the main looper run the work posted while the list was filled from the cache.
        AppScreens.idle(100);
        List<String> texts = AppScreens.visibleTexts(again.get());
        for (String row : ROWS) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
    }

    private static void waitForRows(Activity main) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s, for the first row. A timeout then fails in
        // the assertions below, which name the missing row and list the texts that were shown.
        for (int i = 0; i < 100 && !AppScreens.visibleTexts(main).contains(ROWS[0]); i++) {
            AppScreens.pump(50);
        }
        List<String> texts = AppScreens.visibleTexts(main);
        for (String row : ROWS) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
    }

    /** A person's tap on the row that shows the text: the nearest clickable view holding it. */
    static void tap(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        // Climbs through the parents until one is clickable; a non-View parent at the top of the
        // tree ends the climb with null.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Gives a message instead of a NullPointerException when the text is absent or nothing
        // above it takes clicks.
        assertFalse("nothing to tap for " + text, v == null);
        v.performClick();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, not a substring, so "王五" would not match the row "王五
        // 评论了你".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order, so the first match in depth-first order
                // wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
