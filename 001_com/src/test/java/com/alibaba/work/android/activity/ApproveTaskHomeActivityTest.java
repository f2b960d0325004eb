package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskEntity;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class ApproveTaskHomeActivityTest {

    @Test
    public void theHomeRowOpensTodoDoneAndCreatedListsAndASourceFiltersThem() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        // The tip text of the approval row is waited for before it is tapped, since the tap finds
        // the row by that text.
        String tip = WorkMessageNotifierActivityTest.homeRow(main, "approve_task").getTip();
        WorkSearchAcitivityTest.waitFor(() -> AppScreens.visibleTexts(main).contains(tip));
        MainFragmentTest.tap(main, tip);
        ApproveTaskHomeActivity home = (ApproveTaskHomeActivity) AppScreens.awaitNext(2000);

        showsOnly(home, t -> "NEW".equals(t.getString("status")) && "10001".equals(t.getString("assignee")));
        home.findViewById(R.id.approveTaskSwitchDone).performClick();
        // Done means any record whose operator is 10001, found by searching the records' JSON text
        // for that key and value pair.
        showsOnly(home, t -> t.getJSONArray("records").toString().contains("\"operatorWorkId\":\"10001\""));
        home.findViewById(R.id.approveTaskSwitchCreate).performClick();
        showsOnly(home, t -> "10001".equals(t.getString("creator")));

        home.findViewById(R.id.approveTaskSwitchTodo).performClick();
        showsOnly(home, t -> "NEW".equals(t.getString("status")) && "10001".equals(t.getString("assignee")));
        home.findViewById(R.id.approveTaskSelect).performClick();
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sources.isShowing());
        ListView list = (ListView) sources.getContentView().findViewById(R.id.system_list);
        // The popup's rows are taken to be in the same order as home.groups, so the index of
        // source S2 in groups is the row to tap; if S2 is absent, the loop runs past the end and
        // throws.
        int s2 = 0;
        while (!"S2".equals(home.groups.get(s2).getSourceId())) {
            s2++;
        }
        list.performItemClick(list.getChildAt(s2), s2, s2);
        List<String> s2Todo = showsOnly(home, t -> "NEW".equals(t.getString("status"))
            && "10001".equals(t.getString("assignee")) && "S2".equals(t.getString("sourceId")));
        assertTrue(AppScreens.visibleTexts(home).contains("差旅报销(" + s2Todo.size() + ")"));
    }

    /**
     * Waits until the list shows the tasks of the server that match, and nothing else (the server's
     * tasks at the time of the call); their subjects.
     */
    static List<String> showsOnly(ApproveTaskHomeActivity home, Predicate<JSONObject> mine) throws Exception {
        // A TreeSet ignores order and folds repeated subjects into one, so the returned list is
        // sorted by subject, not in the order the screen shows.
        TreeSet<String> expected = new TreeSet<String>();
        synchronized (Data.class) {
            for (Object o : Data.list("approvalTasks")) {
                if (mine.test((JSONObject) o)) {
                    expected.add(((JSONObject) o).getString("subject"));
                }
            }
        }
        // Requiring the loading view to be hidden keeps a list from before a tab switch from
        // matching by chance while the reload runs.
        WorkSearchAcitivityTest.waitFor(() -> !home.findViewById(R.id.approveTaskLoading).isShown()
            && new TreeSet<String>(subjects(home)).equals(expected));
        return new ArrayList<String>(expected);
    }

    /** The subjects of the tasks the list shows, top to bottom. */
    static List<String> subjects(ApproveTaskHomeActivity home) {
        List<String> out = new ArrayList<String>();
        // The adapter is rechecked on every step, so a list without one gives an empty result;
        // items that are not ApproveTaskEntity are skipped.
        for (int p = 0; home.taskList.getAdapter() != null && p < home.taskList.getAdapter().getCount(); p++) {
            Object item = home.taskList.getAdapter().getItem(p);
            if (item instanceof ApproveTaskEntity) {
                out.add(((ApproveTaskEntity) item).getTask().getSubject());
            }
        }
        return out;
    }

    /** Signed in as zhangsan, the approvals home with its todo list loaded. */
    public static ApproveTaskHomeActivity home() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // The home is launched directly with an empty intent once the sign-in has reached its next
        // screen.
        ApproveTaskHomeActivity home = AppScreens.launch(ApproveTaskHomeActivity.class, new Intent());
        WorkSearchAcitivityTest.waitFor(() -> !home.findViewById(R.id.approveTaskLoading).isShown() && home.taskList.getAdapter() != null);
        return home;
    }

    /** Taps the list's row of the task with this subject; the detail screen it opens, loaded. */
    public static ApproveTaskDetailActivity open(ApproveTaskHomeActivity home, String subject) throws Exception {
        ListView list = home.taskList;
        int p = 0;
        // The first row holding an ApproveTaskEntity with this subject is chosen; if none matches,
        // getItem runs past the adapter's end and throws.
        while (!(list.getAdapter().getItem(p) instanceof ApproveTaskEntity
                && subject.equals(((ApproveTaskEntity) list.getAdapter().getItem(p)).getTask().getSubject()))) {
            p++;
        }
        list.performItemClick(list.getChildAt(p), p, list.getItemIdAtPosition(p));
        ApproveTaskDetailActivity detail = (ApproveTaskDetailActivity) AppScreens.awaitNext(2000);
        // The detail counts as loaded once its footer of operation buttons is shown.
        WorkSearchAcitivityTest.waitFor(() -> detail.findViewById(R.id.approvetaskDetailsFooter).isShown());
        return detail;
    }
}
