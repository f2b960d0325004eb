package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class ApproveTaskExecuteActivityTest {

    @Test
    public void approvingMovesTheTaskFromTodoToDone() throws Exception {
        ApproveTaskHomeActivity home = ApproveTaskHomeActivityTest.home();
        ApproveTaskDetailActivity detail = ApproveTaskHomeActivityTest.open(home, "李四的加班申请");
        ApproveTaskExecuteActivity execute = operation(detail, "同意");
        submit(execute);

        // The next screen after submitting is the home, and it can be awaited only because submit
        // cleared the screens started before.
        ApproveTaskHomeActivity after = (ApproveTaskHomeActivity) AppScreens.awaitNext(5000);
        assertEquals("审批提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject task = ApproveTaskDetailActivityTest.task("T1003");
        assertEquals("COMPLETED", task.getString("status"));
        JSONObject record = last(task);
        // The comment box is left empty, so the three values joined with spaces end in a bare
        // space, e.g. operator 10001 and operation 同意 give "10001 同意 ".
        assertEquals("10001 同意 ", record.getString("operatorWorkId") + " " + record.getString("operation") + " " + record.getString("comment"));
        // The wait needs the loading view hidden and an adapter set, otherwise subjects returns an
        // empty list and the assertFalse below would pass without the list being loaded.
        WorkSearchAcitivityTest.waitFor(() -> !after.findViewById(R.id.approveTaskLoading).isShown() && after.taskList.getAdapter() != null);
        assertFalse(ApproveTaskHomeActivityTest.subjects(after).contains("李四的加班申请"));
        after.findViewById(R.id.approveTaskSwitchDone).performClick();
        WorkSearchAcitivityTest.waitFor(() -> ApproveTaskHomeActivityTest.subjects(after).contains("李四的加班申请"));
    }

    @Test
    public void aTransferGoesToThePickedPersonAndAStaleOperationOnItCountsAsDone() throws Exception {
        ApproveTaskHomeActivity home = ApproveTaskHomeActivityTest.home();
        ApproveTaskDetailActivity detail = ApproveTaskHomeActivityTest.open(home, "王五的出差申请");
        ApproveTaskExecuteActivity transfer = operation(detail, "转交");
        // Tapping view id 3000 starts the user picker; its intent is kept so the result can be
        // delivered against it.
        transfer.findViewById(3000).performClick();
        Intent pick = AppScreens.awaitStarted(2000);
        WorkCommonUserPickerActivity picker = Robolectric.buildActivity(WorkCommonUserPickerActivity.class, pick).setup().get();
        // Candidates must be loaded before typing; the filter text must then narrow them to
        // exactly one user with employee id 10002.
        WorkSearchAcitivityTest.waitFor(() -> !picker.candidateUsers.isEmpty());
        ((EditText) picker.findViewById(R.id.edtAt)).setText("李四");
        WorkSearchAcitivityTest.waitFor(() -> picker.candidateUsers.size() == 1 && "10002".equals(picker.candidateUsers.get(0).getEmplId()));
        ListView candidates = (ListView) picker.findViewById(R.id.listAtsChoose);
        AppScreens.idle(100);
        candidates.performItemClick(candidates.getChildAt(0), 0, 0);
        picker.findViewById(R.id.btnComplete).performClick();
        // The picker was built by hand, so its result intent is handed to the transfer screen
        // through its shadow as an OK result.
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        submit(transfer);
        AppScreens.awaitNext(5000);
        JSONObject task = ApproveTaskDetailActivityTest.task("T1004");
        // A transfer keeps the task in the NEW status and only changes the assignee, here to
        // 10002.
        assertEquals("NEW 10002", task.getString("status") + " " + task.getString("assignee"));
        assertEquals("10001 转交 ", last(task).getString("operatorWorkId") + " " + last(task).getString("operation") + " " + last(task).getString("comment"));

        // the detail screen still offers the operations it loaded before the transfer
        ApproveTaskExecuteActivity stale = operation(detail, "同意");
        submit(stale);
        // The old approve must bring the user back to the home with the already-handled toast,
        // finish the operation screen and leave the task's status and assignee unchanged.
        assertEquals(ApproveTaskHomeActivity.class.getName(), AppScreens.awaitStarted(5000).getComponent().getClassName());
        assertEquals("该审批已处理", ShadowToast.getTextOfLatestToast());
        assertTrue(stale.isFinishing());
        assertEquals("NEW 10002", task.getString("status") + " " + task.getString("assignee"));
    }

    /**
     * Taps the detail's button of the operation, on a phone a person touches (in touch mode); the
     * operation screen it opens.
     */
    static ApproveTaskExecuteActivity operation(ApproveTaskDetailActivity detail, String name) throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ViewGroup footer = (ViewGroup) detail.findViewById(R.id.approvetaskDetailsFooter);
        // Every Button child whose text equals the name is clicked; other children of the footer
        // are skipped.
        for (int i = 0; i < footer.getChildCount(); i++) {
            View v = footer.getChildAt(i);
            if (v instanceof Button && name.equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        return (ApproveTaskExecuteActivity) AppScreens.awaitNext(2000);
    }

    /** Taps submit, the comment box untouched; the screens started before are no longer waited for. */
    static void submit(ApproveTaskExecuteActivity execute) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        execute.findViewById(R.id.btnConfirm).performClick();
    }

    /**
     * The records array must not be empty; with no records the index is -1 and the lookup throws.
     */
    static JSONObject last(JSONObject task) {
        JSONArray records = task.getJSONArray("records");
        return records.getJSONObject(records.size() - 1);
    }
}
