/*
 * Robolectric tests of the approval task detail screen. Each test reaches the screen through the
 * home list helpers in ApproveTaskHomeActivityTest, or straight from an intent. The tests check
 * the visible texts of a task and its history screen against the stub server's records. They also
 * check that a task the user has no part in closes with the server's message, and that a posted
 * comment survives reopening the task. The task helper reads the server's data under the same
 * Data.class lock that showsOnly uses, so assertions compare the screen with what the server
 * holds.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class ApproveTaskDetailActivityTest {

    @Test
    public void aTaskShowsItsCreatorStateFormAndAttachmentAndItsHistory() throws Exception {
        ApproveTaskHomeActivity home = ApproveTaskHomeActivityTest.home();
        ApproveTaskDetailActivity detail = ApproveTaskHomeActivityTest.open(home, "王五的采购申请");
        List<String> texts = AppScreens.visibleTexts(detail);
        for (String text : new String[]{"王五(老王)", "来源: 流程审批", "审批环节: 部门主管审批", "状态: 待您处理",
                "采购物品", "测试机两台（安卓、苹果各一台）", "金额", "12,000 元", "评论", "同意", "拒绝", "转交"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The attachment row is matched only up to its opening parenthesis, against the joined
        // text of all rows, so whatever follows the name is not fixed by the test.
        assertTrue(texts.toString(), texts.toString().contains("测试机报价.eml("));

        // The records are read from the server before the history opens, so the history screen is
        // checked against them.
        JSONArray records = task("T1001").getJSONArray("records");
        detail.findViewById(R.id.lytHistory).performClick();
        ApproveTaskHistoryActivity history = (ApproveTaskHistoryActivity) AppScreens.awaitNext(2000);
        AppScreens.idle(100);
        texts = AppScreens.visibleTexts(history);
        JSONObject first = records.getJSONObject(0);
        // Only the first record's handler and operation are checked by text; the row count below
        // requires exactly one stage row per record, e.g. three records must give three rows
        // starting with the stage label.
        assertTrue(texts.toString(), texts.contains("处理人: 王五(" + first.getString("operatorWorkId") + ")"));
        assertTrue(texts.toString(), texts.contains("操作: " + first.getString("operation")));
        assertEquals(records.size(), texts.stream().filter(t -> t.startsWith("阶段: ")).count());
    }

    @Test
    public void aTaskTheUserHasNoPartInShowsTheServersMessageAndCloses() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // The task is opened directly from an intent rather than from the home list, with its task
        // id, source id and system type as extras.
        Intent intent = new Intent().putExtra("taskId", "T1005").putExtra("sourceId", "S1").putExtra("systemType", "BPMS");
        ApproveTaskDetailActivity detail = AppScreens.launch(ApproveTaskDetailActivity.class, intent);
        // The screen must finish on its own; the latest toast must then be the server's refusal
        // message.
        WorkSearchAcitivityTest.waitFor(detail::isFinishing);
        assertEquals("您无权查看该审批", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentOnATaskIsKeptAndShownWhenTheTaskOpensAgain() throws Exception {
        ApproveTaskHomeActivity home = ApproveTaskHomeActivityTest.home();
        ApproveTaskDetailActivity detail = ApproveTaskHomeActivityTest.open(home, "王五的采购申请");
        // Tapping view id 2200 starts the comment screen; the started intent is then built into a
        // real activity by hand, since Robolectric only records it.
        detail.findViewById(2200).performClick();
        WorkPublishCommentsActivity comment = Robolectric.buildActivity(WorkPublishCommentsActivity.class,
                AppScreens.awaitStarted(1000)).setup().get();
        ((EditText) comment.findViewById(R.id.edt_commentsContent)).setText("报价单已看过");
        comment.findViewById(R.id.btn_publishcomments).performClick();
        WorkSearchAcitivityTest.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The open detail reloads on the comment's broadcast; its reply must not reach the next test.
        WorkSearchAcitivityTest.waitFor(() -> AppScreens.visibleTexts(detail).contains("评论(1)"));

        ApproveTaskDetailActivity again = ApproveTaskHomeActivityTest.open(home, "王五的采购申请");
        WorkSearchAcitivityTest.waitFor(() -> AppScreens.visibleTexts(again).contains("评论(1)"));
        // The reopened screen's own comments list must hold the text that was posted.
        assertEquals("报价单已看过", again.comments.get(0).getContent());
    }

    /** The task as the server holds it. */
    static JSONObject task(String taskId) {
        // The scan runs under the Data.class lock, so the server's list is read in one piece.
        synchronized (Data.class) {
            for (Object o : Data.list("approvalTasks")) {
                if (taskId.equals(((JSONObject) o).getString("taskId"))) {
                    return (JSONObject) o;
                }
            }
        }
        // A missing task fails the calling test at once rather than returning null.
        throw new AssertionError("no task " + taskId);
    }
}
