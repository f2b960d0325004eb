/*
 * Tests the messages screen opened from the home tab's "post" row. Its three pager pages,
 * mentions, comments and invites, are filled from the server. Tapping an invite opens the group,
 * and tapping the footer row must not crash. Unread counts must drop to zero once the messages are
 * viewed, each page keeps its own show-more row, and pull-to-refresh stops on a failed or missing
 * network. The package-visible helpers mainScreen, openHomeRow, homeRow and pageList poll with
 * AppScreens.pump because the lists fill asynchronously. homeRow re-reads the adapter on each poll
 * because each server reply replaces the rows.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.aliwork.framework.domains.mainpage.UnreadMsgs;
import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.ValuesDomain;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.ViewPagerAdapter;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.alibaba.work.android.widget.asr.PullRefreshAsrListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkMessageNotifierActivityTest {

    @Test
    public void mentionsCommentsAndInvitesComeFromTheServerAndTheirCountsReset() throws Exception {
        ActivityController<WorkMainFragmentActivity> main = mainScreen();
        MainMessageItemDomain tapped = homeRow(main.get(), "post");
        // The row must show unread messages before it is opened; otherwise the reset checked at
        // the end would prove nothing.
        assertTrue(unread(tapped) > 0);
        WorkMessageNotifierActivity messages = (WorkMessageNotifierActivity) openHomeRow(main.get(), "post");

        List<String> callMe = texts(pageList(messages, 0));
        assertTrue(callMe.toString(), callMe.contains("@张三(10001) 周五的需求评审改到下午三点，会议室不变"));
        assertTrue(callMe.toString(), callMe.contains("@张三(10001) 年会节目名单先别外传"));
        // The tab headers switch the pager page; pageList then waits until that page's list holds
        // rows.
        messages.findViewById(R.id.commentMe).performClick();
        List<String> comments = texts(pageList(messages, 1));
        assertTrue(comments.toString(), comments.contains("方案写得很清楚，赞一个"));
        messages.findViewById(R.id.inviteMe).performClick();
        List<String> invites = texts(pageList(messages, 2));
        assertTrue(invites.toString(), invites.contains("G1"));

        ListView inviteList = pageList(messages, 2);
        // The +1 maps an index in texts() back to an adapter position, which assumes one
        // non-invite row comes before the invites; with "G1" first, the position is 1.
        int position = 1 + invites.indexOf("G1");
        // getChildAt indexes only the views on screen, so the position is shifted by the first
        // visible position.
        inviteList.performItemClick(inviteList.getChildAt(position - inviteList.getFirstVisiblePosition()), position, 0);
        Intent group = AppScreens.awaitStarted(3000);
        assertEquals(WorkShareGroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("G1", group.getStringExtra("groupId"));
        // A tap on the show-more footer row, below the last invite, is no invite's and must not crash.
        int footer = inviteList.getCount() - 1;
        // The footer's view is built from the adapter because it may not be on screen.
        inviteList.performItemClick(inviteList.getAdapter().getView(footer, null, inviteList), footer, 0);

        // Polls up to 40 rounds of pause, resume and 250 ms, about 10 seconds. Each resume reloads
        // the home list, and "row == tapped" means no new reply has replaced the first row object
        // yet.
        MainMessageItemDomain row = tapped;
        for (int i = 0; i < 40 && (row == tapped || unread(row) > 0); i++) {
            main.pause().resume();
            AppScreens.pump(250);
            row = homeRow(main.get(), "post");
        }
        assertEquals(0, row.getCount());
        assertEquals(0, unread(row));
    }

    @Test
    public void theMentionsListKeepsItsOwnShowMoreRow() throws Exception {
        WorkMessageNotifierActivity messages = lisisMessages();
        ListView callMe = pageList(messages, 0);
        // Scrolling each list to its last row makes each page lay out its show-more footer in
        // turn.
        callMe.setSelection(callMe.getCount() - 1);
        AppScreens.pump(300);
        messages.findViewById(R.id.commentMe).performClick();
        ListView comments = pageList(messages, 1);
        comments.setSelection(comments.getCount() - 1);
        AppScreens.pump(300);
        // The mentions list's last child must still have that list as its parent, i.e. scrolling
        // the comments page did not take the footer view away from it.
        assertSame(callMe, callMe.getChildAt(callMe.getChildCount() - 1).getParent());
    }

    @Test
    public void aPullWhileTheNetworkFailsStopsRefreshing() throws Exception {
        WorkMessageNotifierActivity messages = lisisMessages();
        PullToRefreshListView pull = (PullToRefreshListView) pageList(messages, 0).getParent();
        AppScreens.offline(() -> {
            AppScreens.pullDown(pull);
            // The list must be refreshing right after the pull, before the failing request
            // completes inside the offline block.
            assertTrue(pull.isRefreshing());
            AppScreens.pump(1000);
        });
        assertFalse(pull.isRefreshing());

        // with no network at all: a pull, then a tab that has to load
        Shadows.shadowOf((ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppScreens.pullDown(pull);
        assertEquals(messages.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        messages.findViewById(R.id.commentMe).performClick();
        AppScreens.pump(300);
        // Switching to a page that needs loading with no network must leave the loading bar hidden
        // rather than stuck visible.
        assertEquals(View.GONE, messages.findViewById(R.id.loadingBar).getVisibility());
    }

    /**
     * Sums the counts across the row's unread groups; an empty list gives 0.
     */
    private static int unread(MainMessageItemDomain row) {
        int n = 0;
        for (UnreadMsgs unread : row.getUnReadMsgs()) {
            n += unread.getCount();
        }
        return n;
    }

    /** lisi signed in, on the messages screen that the home tab's post row opens. */
    private static WorkMessageNotifierActivity lisisMessages() throws Exception {
        AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        ActivityController<WorkMainFragmentActivity> main = Robolectric.buildActivity(WorkMainFragmentActivity.class,
                AppScreens.awaitStarted(10000)).setup();
        AppScreens.frontTask(main.get());
        return (WorkMessageNotifierActivity) openHomeRow(main.get(), "post");
    }

    /** zhangsan, a new user signed in: the main screen, on its home tab. */
    static ActivityController<WorkMainFragmentActivity> mainScreen() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        ActivityController<WorkMainFragmentActivity> main = Robolectric.buildActivity(WorkMainFragmentActivity.class,
                AppScreens.awaitStarted(10000)).setup();
        AppScreens.frontTask(main.get());
        return main;
    }

    /** A tap on the home row of that type once the server's rows are in: the screen it opens. */
    static Activity openHomeRow(Activity main, String type) throws Exception {
        // The home list is the content view inside the pull-refresh wrapper.
        ListView rows = (ListView) ((PullRefreshAsrListView) main.findViewById(R.id.main_msg_list)).getContentView();
        MainMessageItemDomain row = homeRow(main, type);
        for (int p = 0; p < rows.getAdapter().getCount(); p++) {
            // Matches by object identity against the row found by homeRow, so a row from an older
            // reply is not clicked.
            if (row == rows.getAdapter().getItem(p)) {
                // Selecting the row and pumping lays it out on screen, so the child index below
                // (position minus first visible) points to it.
                rows.setSelection(p);
                AppScreens.pump(100);
                rows.getChildAt(p - rows.getFirstVisiblePosition()).findViewById(R.id.message_container).performClick();
                return AppScreens.awaitNext(2000);
            }
        }
        throw new AssertionError("no home row " + type);
    }

    /** The home row of that type from the server's latest reply (the list is replaced by each reply). */
    static MainMessageItemDomain homeRow(Activity main, String type) throws InterruptedException {
        ListView rows = (ListView) ((PullRefreshAsrListView) main.findViewById(R.id.main_msg_list)).getContentView();
        // Up to 200 polls of 50 ms, about 10 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (int p = 0; p < rows.getAdapter().getCount(); p++) {
                Object item = rows.getAdapter().getItem(p);
                if (item instanceof MainMessageItemDomain && type.equals(((MainMessageItemDomain) item).getType())) {
                    return (MainMessageItemDomain) item;
                }
            }
            AppScreens.pump(50);
        }
        throw new AssertionError("no home row " + type);
    }

    /** The list of the screen's pager page, once it holds rows. */
    static ListView pageList(Activity screen, int page) throws InterruptedException {
        View view = ((ViewPagerAdapter) ((ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).views.get(page);
        ListView list = (ListView) ((PullToRefreshListView) view.findViewById(R.id.pull_down_refresh)).getRefreshableView();
        // Waits up to 200 polls of 50 ms while the adapter is null or holds two items or fewer;
        // after that it returns the list whatever its state.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() <= 2); i++) {
            AppScreens.pump(50);
        }
        return list;
    }

    /** What each message row stands for: the message's content, or the group an invite is to. */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of any other type, such as header or footer rows, are skipped, so indices here
            // can differ from adapter positions.
            if (item instanceof ValuesDomain) {
                out.add(((ValuesDomain) item).getMessageModel().getContent());
            } else if (item instanceof InviteMeDomain) {
                out.add(((InviteMeDomain) item).getResourceId());
            }
        }
        return out;
    }
}
