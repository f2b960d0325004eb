/*
 * Robolectric tests of the forum tab. The first board's threads must be listed, the drawer must
 * switch boards, a tap on the footer row must not crash, and a thread row must open the detail
 * screen with its thread and forum ids. An expired token must be renewed while a board loads, and
 * a token the server no longer knows must lead to the logout screen with a message. A second main
 * screen must list each thread once. The static helpers sign in and reach the tab, derive the
 * expected threads from the stub data, open boards and threads, and poll the list; the detail and
 * reply tests reuse them. List items that are Maps carry "ThreadId" and "Title"; other items are
 * skipped.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.LogoutProgressActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayMainFragmentTest {

    @Test
    public void theForumTabListsTheFirstBoardsThreadsTheDrawerSwitchesBoardsAndARowOpensItsThread() throws Exception {
        WorkMainFragmentActivity main = forumTab();
        List<String> shown = AppScreens.visibleTexts(main);
        // The visible texts are the failure message, so a missing title shows what was on screen.
        assertTrue(shown.toString(), shown.contains(threads("1").get(0).getString("title")));
        assertTrue(shown.toString(), shown.contains(main.getResources().getStringArray(R.array.forum_names)[0]));
        assertEquals("搜索帖子", String.valueOf(((TextView) forumView(main).findViewById(R.id.search_box)).getHint()));

        // The drawer's index 1 is assumed to be board "2", as the ForumId check below shows.
        ListView list = openBoard(main, 1);
        JSONObject first = threads("2").get(0);
        // A tap on the footer row, below the last thread, is no thread's and must not crash.
        int footer = list.getCount() - 1;
        // The footer may be off screen, so its view is made from the adapter rather than taken
        // from the list's children.
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
        // Position 0 is the header, so position 1 is the newest thread of board "2".
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, list.getItemIdAtPosition(1));
        Intent thread = AppScreens.awaitStarted(2000);
        assertEquals(AliwayDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(first.getString("tid"), thread.getStringExtra("ThreadId"));
        assertEquals("2", thread.getStringExtra("ForumId"));
    }

    @Test
    public void anExpiredForumTokenIsRenewedAndTheListLoadsAnUnknownOneSignsOut() throws Exception {
        WorkMainFragmentActivity main = forumTab();
        String token = AlilangSDK.getAccessToken();
        // Setting expiresAt to 0 in the stub server's session expires the token, so opening a
        // board must obtain a new one from the SDK.
        Data.byAccessToken(token).expiresAt = 0;
        openBoard(main, 1);
        assertNotEquals(token, AlilangSDK.getAccessToken());

        // The renewed token is signed out on the server, so the next load meets a token it does
        // not know.
        Data.signOut(Data.byAccessToken(AlilangSDK.getAccessToken()));
        forumView(main).findViewById(R.id.ibList).performClick();
        AppScreens.pump(300);
        ListView menu = (ListView) forumView(main).findViewById(R.id.listView);
        // Tapping drawer row 0 reloads a board with the unknown token, which must start the logout
        // screen.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent logout = AppScreens.awaitStarted(5000);
        assertEquals(LogoutProgressActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("aliway token无效，请重新登录", logout.getStringExtra("errorMsg"));
    }

    @Test
    public void theForumTabOpenedAgainListsEachThreadOnce() throws Exception {
        forumTab();
        // A second main screen is built while the first one remains.
        WorkMainFragmentActivity again = Robolectric.buildActivity(WorkMainFragmentActivity.class).setup().get();
        // tabHost is a static field, so this acts on whatever host it holds after the new screen's
        // setup.
        WorkMainFragmentActivity.tabHost.setCurrentTab(2);
        awaitThreads(again, threads("1"));
        // The extra 500 ms lets any second load append rows before counting, e.g. 40 rows instead
        // of 20 would fail.
        AppScreens.pump(500);
        assertEquals(threads("1").size(), titles(threadList(again)).size());
    }

    /** zhangsan signed in as a new user, on the forum tab once the first board's threads are in. */
    public static WorkMainFragmentActivity forumTab() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        // Tab 2 is the forum tab; the wait below uses the first board id in forum_ids.
        AppScreens.frontTask(main);
        WorkMainFragmentActivity.tabHost.setCurrentTab(2);
        awaitThreads(main, threads(main.getResources().getStringArray(R.array.forum_ids)[0]));
        return main;
    }

    /** The first page of a board's threads as the server holds them, newest first. */
    public static List<JSONObject> threads(String fid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("forumThreads")) {
                if (fid.equals(((JSONObject) o).getString("fid"))) {
                    out.add((JSONObject) o);
                }
            }
        }
        // This sorts newest first by addTime and keeps at most 20, one page; a board with 7
        // threads keeps all 7.
        out.sort((a, b) -> Long.compare(b.getLongValue("addTime"), a.getLongValue("addTime")));
        return out.subList(0, Math.min(20, out.size()));
    }

    /** Taps the boards button and the board at this place of the drawer; the list once it shows that board. */
    public static ListView openBoard(WorkMainFragmentActivity main, int index) throws Exception {
        forumView(main).findViewById(R.id.ibList).performClick();
        // The pump gives the drawer's list time to lay out, so its child rows exist before being
        // read.
        AppScreens.pump(300);
        ListView menu = (ListView) forumView(main).findViewById(R.id.listView);
        // The same index serves as both position and id of the tap.
        menu.performItemClick(menu.getChildAt(index - menu.getFirstVisiblePosition()), index, index);
        return awaitThreads(main, threads(main.getResources().getStringArray(R.array.forum_ids)[index]));
    }

    /** Taps the row of that thread in the list; the thread screen it opens. */
    public static AliwayDetailActivity openThread(WorkMainFragmentActivity main, String tid) throws Exception {
        ListView list = threadList(main);
        // setSelection scrolls the row into view, and the pump lays it out, so it is a child
        // before the tap. If no Map row has this ThreadId, an AssertionError is thrown.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof Map && tid.equals(((Map<?, ?>) item).get("ThreadId"))) {
                list.setSelection(p);
                AppScreens.pump(100);
                list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
                return (AliwayDetailActivity) AppScreens.awaitNext(2000);
            }
        }
        throw new AssertionError("no row of thread " + tid);
    }

    /** The forum tab's views (other tabs hold views of the same ids). */
    public static View forumView(WorkMainFragmentActivity main) {
        return forum(main).getView();
    }

    static AliwayMainFragment forum(WorkMainFragmentActivity main) {
        // The fragment is looked up by the current tab's tag, so the cast only holds while the
        // forum tab is current.
        return (AliwayMainFragment) main.getSupportFragmentManager().findFragmentByTag(WorkMainFragmentActivity.tabHost.getCurrentTabTag());
    }

    /** The thread list of the forum tab (header first), null before it is made. */
    static ListView threadList(WorkMainFragmentActivity main) {
        Fragment forum = forum(main);
        // Each step may still be missing, so null is returned until the "contentList" child
        // fragment and its view exist.
        Fragment list = forum == null ? null : forum.getChildFragmentManager().findFragmentByTag("contentList");
        return list == null || list.getView() == null ? null
                : ((PullToRefreshListView) list.getView().findViewById(R.id.customer_list)).getRefreshableView();
    }

    /**
     * Waits for the list to show these threads first, in this order; the list. (The tab's first
     * load shows the cached first page until the server's reply replaces it.)
     */
    static ListView awaitThreads(WorkMainFragmentActivity main, List<JSONObject> threads) throws Exception {
        List<String> want = new ArrayList<String>();
        for (JSONObject t : threads) {
            want.add(t.getString("title"));
        }
        // threadList is re-read on each try because the list may not exist yet. Only the first
        // want.size() titles are compared, so rows after them do not matter. The loop runs up to
        // 200 × 50 ms.
        for (int i = 0; i < 200 && (threadList(main) == null || !first(titles(threadList(main)), want.size()).equals(want)); i++) {
            AppScreens.pump(50);
        }
        assertEquals(want, first(titles(threadList(main)), want.size()));
        return threadList(main);
    }

    private static List<String> first(List<String> list, int count) {
        // This returns at most count titles, and fewer when the list is shorter, as a view of the
        // list.
        return list.subList(0, Math.min(count, list.size()));
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof Map) {
                // String.valueOf turns a missing Title into "null" instead of throwing.
                titles.add(String.valueOf(((Map<?, ?>) item).get("Title")));
            }
        }
        return titles;
    }
}
