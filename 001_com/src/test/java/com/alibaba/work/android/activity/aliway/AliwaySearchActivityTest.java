/*
 * Drives the forum's search screen against the server data held in Data. One test types a keyword,
 * checks the result list against the threads and replies that contain it, and opens a result. The
 * other expires the work token on the server and checks that the token the search refreshes
 * survives restoreSession. Both tests start from AliwayMainFragmentTest.forumTab() and go through
 * search(), which taps the search box, waits for the next activity and submits the keyword through
 * the IME search action.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.WorkSearchAcitivityTest;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwaySearchActivityTest {

    @Test
    public void searchFindsTheThreadsAndRepliesHoldingTheWordAndAResultOpensItsThread() throws Exception {
        String keyword = "食堂";
        // Computed before searching, from the server's own lists. A thread that matches by title
        // or content and also has a matching reply appears here more than once.
        List<String> holding = threadsHolding(keyword);
        AliwaySearchActivity search = search(AliwayMainFragmentTest.forumTab(), keyword);
        // Polls up to 200 times in 50 ms steps, about 10 seconds of pumped time, until the first
        // results arrive. A list still empty after that fails the size assertion below.
        for (int i = 0; i < 200 && search.resultItems.isEmpty(); i++) {
            AppScreens.pump(50);
        }
        assertEquals("搜索帖子", ((EditText) search.findViewById(R.id.search_input)).getHint().toString());
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_result)).getRefreshableView();
        // The expected count is capped at 10. With 14 matching tids, 10 rows are expected; with 3
        // matching tids, 3 rows.
        assertEquals(Math.min(10, holding.size()), search.resultItems.size());
        for (org.json.JSONObject item : search.resultItems) {
            String url = item.getString("url");
            // Each result's tid is cut from after "tid=" in its url, so "...tid=123" gives "123".
            // That tid is removed from the expected list, so a result not on the server, or one
            // shown more often than it matches, fails.
            assertTrue(url, holding.remove(url.substring(url.indexOf("tid=") + 4)));
        }
        String first = search.resultItems.get(0).getString("url");
        assertTrue(AppScreens.visibleTexts(search).contains(search.resultItems.get(0).getString("body")));

        // Position 1 opens resultItems.get(0), as the assertions below check, so the list's header
        // holds position 0. The child index subtracts the first visible position to reach the
        // on-screen row.
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, list.getItemIdAtPosition(1));
        Intent thread = AppScreens.awaitStarted(2000);
        assertEquals(AliwayDetailActivity.class.getName(), thread.getComponent().getClassName());
        // The started detail screen must carry the first result's tid, cut from its url the same
        // way, as its ThreadId extra.
        assertEquals(first.substring(first.indexOf("tid=") + 4), thread.getStringExtra("ThreadId"));
    }

    @Test
    public void aWorkTokenThatTheSearchRefreshedIsKeptForTheNextStart() throws Exception {
        WorkMainFragmentActivity main = AliwayMainFragmentTest.forumTab();
        // the work token's life ends on the server
        Data.byAccessToken(XyjApplication.accessToken).expiresAt = 0;
        // Kept so the wait below can end as soon as XyjApplication.accessToken no longer equals
        // it.
        final String expired = XyjApplication.accessToken;
        search(main, "食堂");
        WorkSearchAcitivityTest.waitFor(() -> !expired.equals(XyjApplication.accessToken));
        // Gives the work started by the refresh another 200 ms before the new value is read.
        AppScreens.pump(200);
        String refreshed = XyjApplication.accessToken;
        // the next start's application reads the session back
        ReflectionHelpers.callInstanceMethod(XyjApplication.application, "restoreSession");
        assertEquals(refreshed, XyjApplication.accessToken);
    }

    /** Taps the forum's search box and searches the word; the search screen. */
    private static AliwaySearchActivity search(WorkMainFragmentActivity main, String keyword) throws Exception {
        // Opens the search screen from the forum view's search box; awaitNext waits up to 2000 ms
        // for that activity.
        AliwayMainFragmentTest.forumView(main).findViewById(R.id.search_box).performClick();
        AliwaySearchActivity search = (AliwaySearchActivity) AppScreens.awaitNext(2000);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText(keyword);
        // The search runs as the keyboard's search key would start it. This method returns without
        // waiting for results, so callers poll.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The tid of each thread (by title or content) and of each reply (by content) on the server that holds the word. */
    private static List<String> threadsHolding(String word) {
        List<String> tids = new ArrayList<String>();
        // Both lists are read under the Data class lock, which the other readers in these tests
        // also take.
        synchronized (Data.class) {
            for (Object o : Data.list("forumThreads")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("title").contains(word) || t.getString("content").contains(word)) {
                    tids.add(t.getString("tid"));
                }
            }
            // Replies are matched on content only, and each match adds its thread's tid.
            for (Object o : Data.list("forumPosts")) {
                if (((JSONObject) o).getString("content").contains(word)) {
                    tids.add(((JSONObject) o).getString("tid"));
                }
            }
        }
        return tids;
    }
}
