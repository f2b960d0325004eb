/*
 * Walks a thread's rating flow on both the screen and the server's forumCredits. The test picks a
 * thread whose workId is not 10001 and that already has at least two thread-level ratings. It
 * rates that thread +2 from its detail screen, checks that a second rating is refused, then
 * deletes its own rating from the rating list. Finally it checks that the detail screen's count
 * drops back once the list's result is handed over. rate() drives the bottom menu, while credits()
 * and mine() read the server side after each step.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayZhimaListActivityTest {

    @Test
    public void iRateAThreadSeeMyRatingInItsListAndCancelIt() throws Exception {
        WorkMainFragmentActivity main = AliwayMainFragmentTest.forumTab();
        JSONObject thread = null;
        for (JSONObject t : AliwayMainFragmentTest.threads("1")) {
            // Keeps the first thread that matches. If none matches, thread stays null and the next
            // line throws.
            if (thread == null && !"10001".equals(t.getString("workId")) && credits(t.getString("tid")).size() >= 2) {
                thread = t;
            }
        }
        String tid = thread.getString("tid");
        // The thread-level rating count before this test. The header is expected to show before +
        // 1 after rating, and before again after the delete.
        int before = credits(tid).size();
        AliwayDetailActivity detail = AliwayMainFragmentTest.openThread(main, tid);
        // The last argument counts reply pages of 20. For example, 45 replies give (45 - 1) / 20 +
        // 1 = 3, and 40 replies give 2.
        AliwayDetailActivityTest.awaitPage(detail, 1, (AliwayDetailActivityTest.replies(tid).size() - 1) / 20 + 1);
        rate(detail, "试吃报告写得很用心");
        // Polls up to 200 times at 50 ms until the server holds a rating by workId 10001.
        for (int i = 0; i < 200 && mine(tid).isEmpty(); i++) {
            AppScreens.pump(50);
        }
        assertEquals(1, mine(tid).size());
        // rate() picks the "+2" entry, so the stored point is 2 and the record is the typed text.
        assertEquals(2, mine(tid).get(0).getIntValue("point"));
        assertEquals("试吃报告写得很用心", mine(tid).get(0).getString("record"));
        AppScreens.pump(300);
        // The header is read after pumping, so its rating count has had time to update.
        assertTrue(AppScreens.visibleTexts(detail).contains("评分 " + (before + 1)));
        // a second rating of the same thread is refused, with the server's message
        rate(detail, "再评一次");
        AppScreens.pump(500);
        // The refusal arrives as a toast, and the server still holds a single rating by workId
        // 10001.
        assertEquals("您已经评过分了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine(tid).size());

        ((ListView) detail.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.tvMore).performClick();
        Intent listIntent = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        AliwayZhimaListActivity list = Robolectric.buildActivity(AliwayZhimaListActivity.class, listIntent).setup().get();
        // Polls until the list has loaded every rating, including the new one.
        for (int i = 0; i < 200 && list.zhimaItems.size() < before + 1; i++) {
            AppScreens.pump(50);
        }
        assertEquals(before + 1, list.zhimaItems.size());
        assertTrue(AppScreens.visibleTexts(list).contains("评分记录"));
        // Finds the index of the rating by workId 10001, which the earlier assertions put on the
        // server.
        int position = 0;
        while (!"10001".equals(list.zhimaItems.get(position).getWorkId())) {
            position++;
        }
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_zhima)).getRefreshableView();
        // List positions run one ahead of zhimaItems, with the header at 0. Selecting the row
        // scrolls it on screen so that getChildAt can reach it.
        rows.setSelection(position + 1);
        AppScreens.pump(100);
        View row = rows.getChildAt(position + 1 - rows.getFirstVisiblePosition());
        assertTrue(AppScreens.visibleTexts(list).contains("试吃报告写得很用心"));
        row.findViewById(R.id.iv_delete).performClick();
        // Confirms the delete dialog with its positive button. The list should then shrink back to
        // before as the server drops the rating.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && list.zhimaItems.size() > before; i++) {
            AppScreens.pump(50);
        }
        assertEquals(before, list.zhimaItems.size());
        assertTrue(mine(tid).isEmpty());

        // Leaving through the back button sets the result, which must carry isDoDelete=true. That
        // result is passed to the detail screen by hand with receiveResult.
        list.findViewById(R.id.ib_back).performClick();
        ShadowActivity shadow = Shadows.shadowOf(list);
        assertTrue(shadow.getResultIntent().getBooleanExtra("isDoDelete", false));
        Shadows.shadowOf(detail).receiveResult(listIntent, shadow.getResultCode(), shadow.getResultIntent());
        AppScreens.pump(300);
        // The detail header returns to the count from before the test.
        assertTrue(AppScreens.visibleTexts(detail).contains("评分 " + before));
    }

    /** Rates the thread +2 with the text, through its rating menu. */
    private static void rate(AliwayDetailActivity detail, String text) {
        View lz = ((ListView) detail.findViewById(R.id.listView)).getChildAt(0);
        // tvRating on the first row opens the credit bottom menu. The idle lets the menu settle
        // before its visibility is asserted.
        lz.findViewById(R.id.tvRating).performClick();
        AppScreens.idle(300);
        View menu = detail.findViewById(R.id.credit_bottom_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.score).performClick();
        AppScreens.idle(300);
        ListView scores = (ListView) menu.findViewById(R.id.list);
        assertEquals(View.VISIBLE, scores.getVisibility());
        int plusTwo = 0;
        // Searches the adapter for the "+2" item instead of relying on its position. If no such
        // item exists, the loop runs past the end and throws.
        while (!"+2".equals(scores.getAdapter().getItem(plusTwo))) {
            plusTwo++;
        }
        // Subtracting the first visible position maps the adapter position to the on-screen child.
        scores.performItemClick(scores.getChildAt(plusTwo - scores.getFirstVisiblePosition()), plusTwo, plusTwo);
        // The content field is tapped before its text is set; send then submits the chosen score
        // and the text together.
        menu.findViewById(R.id.content).performClick();
        ((EditText) menu.findViewById(R.id.content)).setText(text);
        menu.findViewById(R.id.send).performClick();
    }

    /** The server's ratings of the thread itself. */
    private static List<JSONObject> credits(String tid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("forumCredits")) {
                JSONObject c = (JSONObject) o;
                // Only entries with pid "0" count, which separates ratings of the thread from
                // ratings of its replies.
                if (tid.equals(c.getString("tid")) && "0".equals(c.getString("pid"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** zhangsan's ratings of the thread itself on the server. */
    private static List<JSONObject> mine(String tid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : credits(tid)) {
            // Filters credits(tid), so it keeps the thread-only pid rule and adds the workId 10001
            // match.
            if ("10001".equals(c.getString("workId"))) {
                out.add(c);
            }
        }
        return out;
    }
}
