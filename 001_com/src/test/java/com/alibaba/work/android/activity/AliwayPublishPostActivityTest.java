/*
 * Publishes a forum thread from the forum tab and checks the result against the server data. The
 * test waits for the board spinner, picks the board named second in forum_names, waits for that
 * board's type spinner, picks its second type, fills in title and body, and taps publish. The
 * thread is then found in forumThreads by its title, and it must carry the board's fid and the
 * chosen type and must come first in that board's list.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayMainFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayPublishPostActivityTest {

    @Test
    public void aNewThreadOfTheChosenBoardAndTypeShowsFirstUnderThatBoard() throws Exception {
        WorkMainFragmentActivity main = AliwayMainFragmentTest.forumTab();
        AliwayMainFragmentTest.forumView(main).findViewById(R.id.btnPublish).performClick();
        AliwayPublishPostActivity publish = (AliwayPublishPostActivity) AppScreens.awaitNext(2000);
        assertTrue(AppScreens.visibleTexts(publish).containsAll(Arrays.asList("返回", "发帖", "发布")));
        // Waits up to 10 s (200 pumps of 50 ms) for the board spinner to be shown.
        for (int i = 0; i < 200 && publish.firstCategory.getVisibility() != View.VISIBLE; i++) {
            AppScreens.pump(50);
        }
        // The board chosen is the server board whose name is the second entry of forum_names;
        // board() throws if the server has none with that name.
        JSONObject board = board(main.getResources().getStringArray(R.array.forum_names)[1]);
        publish.firstCategory.setSelection(publish.secondAdapter.getPosition(board.getString("name")));
        Spinner types = publish.secondCategory;
        JSONObject boardTypes = board.getJSONObject("types");
        // selectedName holds a type id, so this waits until the type spinner is shown and the
        // selection is one of this board's type keys.
        for (int i = 0; i < 100 && (types.getVisibility() != View.VISIBLE || !boardTypes.containsKey(publish.selectedName)); i++) {
            AppScreens.pump(50);
        }
        assertEquals(board.getString("fid"), publish.defaultCategoryId);
        // The spinner has one entry for each type in the board's map.
        assertEquals(boardTypes.size(), types.getAdapter().getCount());
        String first = publish.selectedName;
        types.setSelection(1);
        // Waits for the change of selection to show up in selectedName.
        for (int i = 0; i < 100 && first.equals(publish.selectedName); i++) {
            AppScreens.pump(50);
        }
        // The title ends with the current time in ms, so this run's thread cannot be confused with
        // one left from an earlier run.
        String title = "周末技术沙龙报名 " + System.currentTimeMillis();
        ((EditText) publish.findViewById(R.id.title_msg)).setText(title);
        ((EditText) publish.findViewById(R.id.msg_content)).setText("本周六下午在园区报告厅，欢迎报名分享。");
        publish.findViewById(R.id.btn_publishcomments).performClick();
        // Publishing finishes the screen; the test waits up to 10 s for that.
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            AppScreens.pump(50);
        }
        JSONObject thread = thread(title);
        assertNotNull(thread);
        assertEquals(board.getString("fid"), thread.getString("fid"));
        // The thread's type id, looked up in the board's types, must give the label at spinner
        // position 1, which is the type that was picked.
        assertEquals(boardTypes.getString(thread.getString("type")), types.getAdapter().getItem(1));

        // The board is opened by the index of the thread's fid within forum_ids.
        AliwayMainFragmentTest.openBoard(main, Arrays.asList(main.getResources().getStringArray(R.array.forum_ids)).indexOf(thread.getString("fid")));
        // The new thread must be first in that board's list on the server.
        assertEquals(title, AliwayMainFragmentTest.threads(thread.getString("fid")).get(0).getString("title"));
        assertTrue(AppScreens.visibleTexts(main).contains(title));
    }

    /** The server's board of that name. */
    private static JSONObject board(String name) {
        // The list is walked while holding the lock on Data.class.
        synchronized (Data.class) {
            for (Object o : Data.list("forumBoards")) {
                if (name.equals(((JSONObject) o).getString("name"))) {
                    return (JSONObject) o;
                }
            }
        }
        throw new AssertionError("no board " + name);
    }

    /**
     * Returns the first thread whose title matches, or null, leaving the assertion to the caller.
     */
    private static JSONObject thread(String title) {
        synchronized (Data.class) {
            for (Object o : Data.list("forumThreads")) {
                if (title.equals(((JSONObject) o).getString("title"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
