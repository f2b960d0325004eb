/*
 * Drives the weekly report screens as a user would, with data kept in stubserver.Data: writing a
 * report, saving, reopening and sending a draft, the feed and comments, the receiver picker, the
 * date fields, and drafts with pictures in their text. open builds each screen from the intent the
 * previous screen started, and keeps it in screens so closeScreens can tear it down. The list
 * pages live in WeeklyActivity's static fields, so the tests reach them there and closeScreens
 * resets them. Asynchronous work is awaited with waitFor, which pumps the app in 20 ms steps for
 * about 5 s and then asserts.
 */
package com.alibaba.android.weekly.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.report.WeeklyMainMode;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkCommonDatePickerActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeeklyActivityTest {

    /**
     * Holds every controller opened, in order, so closeScreens can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Closes the screens as back would, and drops the pages WeeklyActivity keeps in static fields. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Left set, these static fields would carry one test's fragments into the next, and rows
        // would read stale lists.
        WeeklyActivity.receiveFragment = null;
        WeeklyActivity.sendFragment = null;
        WeeklyActivity.draftFragment = null;
    }

    @Test
    public void aReportWithAPictureIsSavedAsADraftReopenedSentAndReachesItsReceivers() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WeeklyActivity weekly = openWeekly(AppScreens.awaitNext(10000));
        // The receive tab opens first, and its first report's title must be visible. This proves
        // the list has loaded before the editor is opened.
        onScreen(weekly, "写周报", "我收到的", "我发出的", "草稿箱", firstRow(WeeklyActivity.receiveFragment).getTitle());
        weekly.findViewById(R.id.iv_edit).performClick();
        final WeeklyPublishActivity editor = (WeeklyPublishActivity) open(AppScreens.awaitStarted(2000));
        onScreen(editor, "发送", "存草稿", "公开", "私密");
        // The receivers field is filled only after the editor opens, so the test waits for it
        // before typing.
        waitFor(() -> text(editor, R.id.tv_to_users).length() > 0);
        assertTrue(text(editor, R.id.tv_to_users).contains("移动办公开发组;"));
        ((EditText) editor.findViewById(R.id.et_title)).setText("第24周周报");
        ((EditText) editor.findViewById(R.id.edt_postContent)).setText("周报图片上传联调完成");
        editor.findViewById(R.id.btn_insertImage).performClick();
        // The insert button starts the album for a result. The test never runs the album: it
        // answers the request itself, putting the file path under dataList.
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture());
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", picked));
        // Saving the draft finishes the editor. The test waits for that before it checks the toast
        // and the draft list.
        editor.findViewById(R.id.sava_draft).performClick();
        waitFor(editor::isFinishing);
        assertEquals("保存草稿成功！", ShadowToast.getTextOfLatestToast());
        // The draft list's first row is taken as the new draft, and its id is followed through the
        // rest of the test.
        WeeklyMainMode draft = firstRow(WeeklyActivity.draftFragment);
        assertEquals("第24周周报", draft.getTitle());

        weekly.findViewById(R.id.tv_myReceive).performClick();
        // Pulling down reloads the received list from the server, so the check is not made against
        // a page loaded before the save.
        assertFalse("a draft stays with its writer", ids(pullDown(WeeklyActivity.receiveFragment)).contains(draft.getId()));

        weekly.findViewById(R.id.tv_draft).performClick();
        // tapFirstRow returns the intent the tap started, and open builds the editor on it, with
        // the draft's fields filled.
        final WeeklyPublishActivity reopened = (WeeklyPublishActivity) open(tapFirstRow(WeeklyActivity.draftFragment));
        waitFor(() -> text(reopened, R.id.tv_to_users).length() > 0);
        assertEquals("第24周周报", text(reopened, R.id.et_title));
        assertEquals("周报图片上传联调完成", text(reopened, R.id.edt_postContent).trim());
        reopened.findViewById(R.id.btn_publish).performClick();
        waitFor(reopened::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // After sending, the same id heads the sent list, so the draft itself was sent rather than
        // copied.
        assertEquals(draft.getId(), firstRow(WeeklyActivity.sendFragment).getId());

        // He is in the mail group the report went to.
        weekly.findViewById(R.id.tv_myReceive).performClick();
        // Pulling down again fetches the received list after the send; the sent report is now
        // first in it.
        assertEquals(draft.getId(), pullDown(WeeklyActivity.receiveFragment).get(0).getId());
        assertEquals("张三(三石)", WeeklyActivity.receiveFragment.reports.get(0).getPrintName());
        WeeklyDetailsActivity details = (WeeklyDetailsActivity) open(tapFirstRow(WeeklyActivity.receiveFragment));
        final ListView report = (ListView) details.listView.getRefreshableView();
        waitFor(() -> text(report, R.id.title).length() > 0);
        assertEquals("张三(三石)", text(report, R.id.sender));
        onScreen(details, "第24周周报", "刷新", "评论", "收藏");
        // imgChild_0 shows and imgChild_1 stays gone: one picture was attached, so only the first
        // slot is used.
        View picture = report.findViewById(R.id.imgChild_0);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.imgChild_1).getVisibility());
        // The picture view's tag holds its URL. Fetching it checks that the uploaded file is
        // served with content.
        HttpURLConnection file = (HttpURLConnection) new URL((String) picture.getTag()).openConnection();
        assertEquals(200, file.getResponseCode());
        assertTrue(file.getContentLength() > 0);
    }

    @Test
    public void aSentReportIsInTheFeedAndItsDetailsTakeComments() throws Exception {
        AppScreens.signIn("wangwu", "wangwu123", "330106198803030033");
        final Activity main = AppScreens.awaitNext(10000);
        WeeklyActivity weekly = openWeekly(main);
        weekly.findViewById(R.id.iv_edit).performClick();
        final WeeklyPublishActivity editor = (WeeklyPublishActivity) open(AppScreens.awaitStarted(2000));
        waitFor(() -> text(editor, R.id.tv_to_users).length() > 0);
        ((EditText) editor.findViewById(R.id.et_title)).setText("第25周周报");
        ((EditText) editor.findViewById(R.id.edt_postContent)).setText("灰度发布完成");
        editor.findViewById(R.id.btn_publish).performClick();
        waitFor(editor::isFinishing);

        // Tab 1 of the main screen holds the feed. Its list exists only after the switch, hence
        // the wait for pull_down_refresh.
        WorkMainFragmentActivity.tabHost.setCurrentTab(1);
        waitFor(() -> main.findViewById(R.id.pull_down_refresh) != null);
        final ListView feed = (ListView) ((PullToRefreshListView) main.findViewById(R.id.pull_down_refresh)).getRefreshableView();
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        // Row 1 is the newest post, below the header at row 0. getView builds that row whether or
        // not it is laid out on screen.
        View row = feed.getAdapter().getView(1, null, feed);
        assertEquals("我分享了一份周报 《第25周周报》，快来看看吧~", text(row, R.id.txtContent));
        feed.performItemClick(row, 1, feed.getItemIdAtPosition(1));
        WeeklyDetailsActivity details = (WeeklyDetailsActivity) open(AppScreens.awaitStarted(2000));
        final ListView report = (ListView) details.listView.getRefreshableView();
        waitFor(() -> text(report, R.id.title).length() > 0);
        assertEquals("第25周周报", text(report, R.id.title));

        details.findViewById(R.id.rel_comment).performClick();
        // The comment screen is started for a result, so its intent is taken from the shadow and
        // the screen is opened by hand.
        Activity comment = open(shadowOf(details).getNextStartedActivityForResult().intent);
        ((EditText) comment.findViewById(R.id.edt_commentsContent)).setText("灰度期间注意监控");
        comment.findViewById(R.id.btn_publishcomments).performClick();
        // The report's list only grows once the new comment has been loaded into it.
        waitFor(() -> report.getAdapter().getCount() > 2);
        assertTrue(AppScreens.visibleTexts(details).contains("灰度期间注意监控"));

        // Kept in his favourites on the server.
        final String reportId = ((PostEntity) feed.getAdapter().getItem(1)).getPostId();
        details.findViewById(R.id.rel_favorite).performClick();
        waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        onScreen(details, "取消收藏");
        // Waits until that post's keptBy field on the server contains id 10003.
        waitFor(() -> Data.list("posts").stream().anyMatch(p -> reportId.equals(((JSONObject) p).getString("id"))
                && String.valueOf(((JSONObject) p).get("keptBy")).contains("10003")));
    }

    @Test
    public void thePickerFindsAPersonAndAMailGroupAndTheReportShowsThemAsItsReceivers() throws Exception {
        AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        WeeklyActivity weekly = openWeekly(AppScreens.awaitNext(10000));
        weekly.findViewById(R.id.iv_edit).performClick();
        WeeklyPublishActivity editor = (WeeklyPublishActivity) open(AppScreens.awaitStarted(2000));
        // A fixed second of pumping lets the editor finish its opening loads before the picker is
        // used.
        AppScreens.pump(1000);
        editor.findViewById(R.id.rl_add_user).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        final WeeklyUserPickerActivity picker = (WeeklyUserPickerActivity) open(pick);
        waitFor(() -> !picker.users.isEmpty());
        search(picker, "wangwu", "王五");
        picker.findViewById(R.id.tv_search_type).performClick();
        // The search type popup's group item switches the search from people to mail groups.
        picker.popupWindow.getContentView().findViewById(R.id.tv_search_group).performClick();
        search(picker, "移动", "移动办公开发组");
        // The button counts the picks: one person plus one group gives 2.
        assertEquals("完成(2)", text(picker, R.id.btn_complete));
        picker.findViewById(R.id.btn_complete).performClick();
        // The picker's result intent is handed back to the editor under the pick request, as the
        // system would do.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("王五(老王);移动办公开发组;", text(editor, R.id.tv_to_users));

        ((EditText) editor.findViewById(R.id.edt_postContent)).setText("前台访客登记改版上线");
        editor.findViewById(R.id.btn_publish).performClick();
        waitFor(editor::isFinishing);
        WeeklyDetailsActivity details = (WeeklyDetailsActivity) open(tapFirstRow(WeeklyActivity.sendFragment));
        final ListView report = (ListView) details.listView.getRefreshableView();
        waitFor(() -> text(report, R.id.title).length() > 0);
        // The recipients row opens a screen that lists everyone the report went to.
        report.findViewById(R.id.ll_recipients).performClick();
        final Activity receivers = open(AppScreens.awaitStarted(2000));
        waitFor(() -> AppScreens.visibleTexts(receivers).contains("移动办公开发组"));
        onScreen(receivers, "王五(老王)", "移动办公开发组");
    }

    @Test
    public void theDatePickersSetAWeekAndAnEndBeforeTheStartIsRefused() throws Exception {
        AppScreens.signIn("wangwu", "wangwu123", "330106198803030033");
        WeeklyActivity weekly = openWeekly(AppScreens.awaitNext(10000));
        weekly.findViewById(R.id.iv_edit).performClick();
        WeeklyPublishActivity editor = (WeeklyPublishActivity) open(AppScreens.awaitStarted(2000));
        // Month 6 is June, because pickDate subtracts one for DatePicker's zero-based month.
        // Picking the start also sets the end one week later: 06-03 gives 06-10.
        pickDate(editor, R.id.tv_data_picker_1, 2024, 6, 3);
        assertEquals("2024-06-03", text(editor, R.id.tv_data_picker_1));
        assertEquals("2024-06-10", text(editor, R.id.tv_data_picker_2));

        // An end of 06-01, before the 06-03 start, is refused with a toast.
        pickDate(editor, R.id.tv_data_picker_2, 2024, 6, 1);
        assertEquals("结束时间不能早于开始时间，请重新选择！", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edt_postContent)).setText("本周总结");
        editor.findViewById(R.id.btn_publish).performClick();
        // Publishing after that refusal still fails: a second toast shows, the date picker starts
        // again, and the editor stays open.
        assertEquals("结束时间不能早于开始时间，请重新选择结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkCommonDatePickerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theTwoPicturesInADraftsTextAreSavedBackAsPictures() throws Exception {
        AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        // The summary text holds two img tags, which makes this a draft with pictures in its text.
        final String text = "上线截图<img src=\"https://images.cdn-two.example/avatar/10001.png\">和"
                + "<img src=\"https://images.cdn-two.example/avatar/10002.png\">";
        // JSONObject(true) keeps keys in insertion order. The draft goes straight into the
        // server's weeklyReports list, before the weekly screen loads it.
        final JSONObject draft = new JSONObject(true).fluentPut("id", "wrPictures").fluentPut("sender", "10002")
                .fluentPut("title", "图文周报").fluentPut("status", "draft").fluentPut("scope", "public")
                .fluentPut("gmtBegin", "1717344000000").fluentPut("gmtEnd", "1717948800000")
                .fluentPut("gmtModified", String.valueOf(System.currentTimeMillis())).fluentPut("summaryContent", text);
        Data.list("weeklyReports").add(draft);
        WeeklyActivity weekly = openWeekly(AppScreens.awaitNext(10000));
        weekly.findViewById(R.id.tv_draft).performClick();
        final WeeklyPublishActivity editor = (WeeklyPublishActivity) open(tapFirstRow(WeeklyActivity.draftFragment));
        waitFor(() -> text(editor, R.id.et_title).length() > 0);
        editor.findViewById(R.id.sava_draft).performClick();
        waitFor(editor::isFinishing);
        // Saved as a new draft, as a report with pictures in its text is.
        waitFor(() -> Data.list("weeklyReports").stream().anyMatch(r -> r != draft && "图文周报".equals(((JSONObject) r).getString("title"))
                && (text + "<br>").equals(((JSONObject) r).getString("summaryContent"))));
    }

    /** Types the words in the picker's search box and picks the one result, named so. */
    private static void search(final WeeklyUserPickerActivity picker, String words, final String name) throws Exception {
        ((EditText) picker.findViewById(R.id.et_search_content)).setText(words);
        AppScreens.idle(1100);
        // Waits until exactly one user, with the expected name, is listed, so results left over
        // from earlier words are not picked.
        waitFor(() -> picker.users.size() == 1 && name.equals(picker.users.get(0).getName()));
        ListView results = (ListView) picker.findViewById(R.id.listview);
        AppScreens.idle(100);
        // Adapter position 1 is the first result below the header. Subtracting
        // getFirstVisiblePosition turns that position into a child index: child 1 when the list is
        // at its top.
        results.performItemClick(results.getChildAt(1 - results.getFirstVisiblePosition()), 1, results.getItemIdAtPosition(1));
    }

    /** Taps the date field, sets the date in the picker it opens and confirms it back. */
    private void pickDate(Activity editor, int field, int year, int month, int day) throws Exception {
        editor.findViewById(field).performClick();
        // The date field starts a picker for a result. The test opens it, sets the date, then
        // feeds the picker's result intent back itself.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = open(request);
        ((DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.mybutton).performClick();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Signed in on the main screen: the app center tab's 周报 item, and the screen it opens. */
    private WeeklyActivity openWeekly(Activity main) throws Exception {
        // openApp taps the named item on the main screen's app center tab and returns the intent
        // that tap started.
        return (WeeklyActivity) open(AppScreens.openApp(main, "周报"));
    }

    /** The screen of this intent, kept to be closed after the test. */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The list's reports once its page has come. */
    private static List<WeeklyMainMode> rows(final WeeklyListFragment list) throws Exception {
        // A list counts as loaded once it is no longer loading and has reports. An empty page
        // would therefore time out here.
        waitFor(() -> !list.loading && !list.reports.isEmpty());
        return list.reports;
    }

    /** Pulls the list down past its header, as a finger does, and waits for the new page. */
    private static List<WeeklyMainMode> pullDown(WeeklyListFragment list) throws Exception {
        rows(list);
        View widget = list.getView().findViewById(R.id.lv_weekly);
        long t = SystemClock.uptimeMillis();
        // A down at y 10, then moves to 200, 400 and 600, drags 590 pixels past the header. The up
        // at 600 releases the drag.
        for (float y : new float[] {10, 200, 400, 600}) {
            widget.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // The list must be loading right after the release, or the pull started no refresh. rows
        // then waits for the new page.
        assertTrue(list.loading);
        return rows(list);
    }

    private static List<String> ids(List<WeeklyMainMode> rows) {
        List<String> ids = new ArrayList<String>();
        for (WeeklyMainMode row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    private static WeeklyMainMode firstRow(WeeklyListFragment list) throws Exception {
        return rows(list).get(0);
    }

    /** Taps the list's first report (row 1: the refresh header is row 0); the screen it starts. */
    private static Intent tapFirstRow(WeeklyListFragment list) throws Exception {
        rows(list);
        ListView view = (ListView) ((PullToRefreshListView) list.getView().findViewById(R.id.lv_weekly)).getRefreshableView();
        AppScreens.idle(100);
        // Position 1 skips the refresh header. The child index is taken relative to the first
        // visible row, as in search.
        view.performItemClick(view.getChildAt(1 - view.getFirstVisiblePosition()), 1, view.getItemIdAtPosition(1));
        return AppScreens.awaitStarted(2000);
    }

    /** Each word is on a view that shows on the screen. */
    private static void onScreen(Activity screen, String... words) {
        for (String word : words) {
            assertTrue(word + " is not on the screen", shows(screen.getWindow().getDecorView(), word));
        }
    }

    /**
     * Searches the view tree depth first. isShown is false whenever the view or any ancestor is
     * not visible, so a hidden branch is skipped whole.
     */
    private static boolean shows(View view, String word) {
        if (!view.isShown()) {
            return false;
        }
        // TextViews match on their text and other views on their content description. The match
        // must also cover some visible area of the screen.
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (label != null && word.equals(label.toString()) && view.getGlobalVisibleRect(new Rect())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A JPEG in the phone's camera folder, as the album lists it. */
    private static String picture() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "weekly.jpg");
        // A 64 by 48 image with one coloured pixel is enough to write a valid JPEG for the upload.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms give about 5 s. The last call asserts, so a condition still false
        // fails with "timed out".
        for (int i = 0; i < 250 && !condition.call(); i++) {
            AppScreens.pump(20);
        }
        assertTrue("timed out", condition.call());
    }
}
