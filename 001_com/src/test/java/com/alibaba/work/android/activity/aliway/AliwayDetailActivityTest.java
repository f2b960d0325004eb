/*
 * Robolectric test of the forum thread screen paging through its replies, 20 per page. It picks
 * the board "1" thread with the most replies in the stub server's data and opens it. Page 1 must
 * show the thread's own content and then its first 20 replies. Next is pressed up to the last
 * page, which holds the rest, and one more press must only toast. The replies, awaitPage and
 * contents helpers are also used by the reply test.
 */
package com.alibaba.work.android.activity.aliway;

import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.post.ThreadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayDetailActivityTest {

    @Test
    public void aThreadPagesThroughItsRepliesUpToTheLastPage() throws Exception {
        WorkMainFragmentActivity main = AliwayMainFragmentTest.forumTab();
        JSONObject busiest = null;
        for (JSONObject t : AliwayMainFragmentTest.threads("1")) {
            // Reply counts are recomputed on each comparison; on a tie, the earlier thread is
            // kept.
            if (busiest == null || replies(t.getString("tid")).size() > replies(busiest.getString("tid")).size()) {
                busiest = t;
            }
        }
        List<String> replies = replies(busiest.getString("tid"));
        // This is ceiling division: 45 replies give 44 / 20 + 1 = 3 pages, and 40 give 2. With 0
        // replies, Java's truncating division gives 1.
        int pages = (replies.size() - 1) / 20 + 1;
        // The thread needs more than one page, or the paging below tests nothing.
        assertTrue(pages > 1);

        AliwayDetailActivity detail = AliwayMainFragmentTest.openThread(main, busiest.getString("tid"));
        List<String> shown = awaitPage(detail, 1, pages);
        assertTrue(AppScreens.visibleTexts(detail).containsAll(Arrays.asList("上一页", "下一页", "回复", "评分", "引用")));
        // The first row of page 1 is the thread's own content, and the replies follow it.
        assertEquals(busiest.getString("content"), shown.get(0));
        assertEquals(replies.subList(0, 20), shown.subList(1, shown.size()));

        for (int page = 2; page <= pages; page++) {
            detail.findViewById(R.id.btnNext).performClick();
            shown = awaitPage(detail, page, pages);
        }
        // The last page holds only the remaining replies, without the thread content: 45 replies
        // leave the last 5.
        assertEquals(replies.subList((pages - 1) * 20, replies.size()), shown);
        detail.findViewById(R.id.btnNext).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    /** The contents of the thread's replies on the server, oldest first. */
    static List<String> replies(String tid) {
        List<JSONObject> posts = new ArrayList<JSONObject>();
        // The stub data is read under the Data class lock, the same lock the other readers in
        // these tests take.
        synchronized (Data.class) {
            for (Object o : Data.list("forumPosts")) {
                if (tid.equals(((JSONObject) o).getString("tid"))) {
                    posts.add((JSONObject) o);
                }
            }
        }
        // This sorts oldest first by dateline; List.sort is stable, so equal datelines keep their
        // server order.
        posts.sort((a, b) -> Long.compare(a.getLongValue("dateline"), b.getLongValue("dateline")));
        List<String> contents = new ArrayList<String>();
        for (JSONObject p : posts) {
            contents.add(p.getString("content"));
        }
        return contents;
    }

    /** Waits for the page button to read "page/pages"; the contents of the posts shown then. */
    public static List<String> awaitPage(AliwayDetailActivity detail, int page, int pages) throws Exception {
        Button pageButton = (Button) detail.findViewById(R.id.btnSelect);
        // The button reads "page/pages", e.g. "2/3"; the loop polls up to 200 × 50 ms for it.
        for (int i = 0; i < 200 && !(page + "/" + pages).equals(pageButton.getText().toString()); i++) {
            AppScreens.pump(50);
        }
        assertEquals(page + "/" + pages, pageButton.getText().toString());
        return contents(detail);
    }

    static List<String> contents(AliwayDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.listView);
        List<String> contents = new ArrayList<String>();
        // Every adapter item must be a ThreadItem, or the cast throws.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            contents.add(((ThreadItem) list.getAdapter().getItem(p)).content);
        }
        return contents;
    }
}
