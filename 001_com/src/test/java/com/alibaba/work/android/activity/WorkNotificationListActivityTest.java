/*
 * Drives the company-info screen opened from the home row "corp_info", whose pager holds three
 * lists: notices, hot lines and an org tree. The test waits until all three are filled. It checks
 * that each of the first two notices opens its own thread, and that a hot line dials only after
 * the confirm dialog's positive button. It also checks that tapping the first tree node unfolds it
 * to a person whose profile opens. The helpers reach each list through the pager adapter's views,
 * tap rows by adapter position, and read tree node names.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotification;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivity;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivityTest;
import com.alibaba.work.android.adapter.ViewPagerAdapter;
import com.alibaba.work.android.tree.item.TreeItemState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkNotificationListActivityTest {

    @Test
    public void noticesOpenTheirThreadHotLinesDialAfterConfirmingAndTheOrgTreeUnfoldsToAPerson() throws Exception {
        WorkNotificationListActivity company = (WorkNotificationListActivity) WorkMessageNotifierActivityTest.openHomeRow(
                WorkMessageNotifierActivityTest.mainScreen().get(), "corp_info");
        ListView notices = page(company, 0, R.id.notification_list);
        ListView hotLines = page(company, 1, R.id.hotline_list);
        ListView org = page(company, 2, R.id.frame_listview_address);
        // Each page loads on its own, so this polls until there are at least two notices, the
        // hot-line list has an adapter and the tree has a row; the null checks come first so
        // getCount is never called on a missing adapter.
        for (int i = 0; i < 100 && (notices.getAdapter() == null || notices.getAdapter().getCount() < 2 || hotLines.getAdapter() == null || org.getCount() == 0); i++) {
            AppScreens.pump(50);
        }
        assertTrue(AppScreens.visibleTexts(company).containsAll(Arrays.asList("公告", "热线", "组织结构",
                "关于端午节放假安排的通知", "[李四]", "园区停车场改造公告")));
        for (int i = 0; i < 2; i++) {
            // The notice is read before the tap so that its thread id can be matched against the
            // intent the tap starts.
            CompanyNotification notice = (CompanyNotification) notices.getAdapter().getItem(i);
            tap(notices, i);
            Intent thread = AppScreens.awaitStarted(2000);
            assertEquals(AliwayDetailActivity.class.getName(), thread.getComponent().getClassName());
            assertEquals(notice.getThreadId(), thread.getStringExtra("ThreadId"));
            // the notice's thread opens: its first floor is there
            AliwayDetailActivity opened = Robolectric.buildActivity(AliwayDetailActivity.class, thread).setup().get();
            assertEquals(1, AliwayDetailActivityTest.awaitPage(opened, 1, 1).size());
        }

        // Tapping text2 brings the hot-line page forward, as the texts checked next show; the pump
        // lets the page change settle.
        company.findViewById(R.id.text2).performClick();
        AppScreens.pump(300);
        assertTrue(AppScreens.visibleTexts(company).containsAll(Arrays.asList("IT服务", "IT服务台", "0571-8888-1000", "电话会议支持")));
        tap(hotLines, 0);
        // The call intent starts only after the positive button is pressed, and the number is
        // dialled with its dashes removed, as the tel: URI asserted below shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = AppScreens.awaitStarted(2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188881000", call.getDataString());

        company.findViewById(R.id.text3).performClick();
        AppScreens.pump(300);
        // Before unfolding, the tree shows two top-level nodes; tapping the first inserts its
        // child right after it, so the list grows to three and position 1 becomes that child.
        assertEquals("[王五, 李四]", names(org).toString());
        tap(org, 0);
        for (int i = 0; i < 100 && org.getCount() < 3; i++) {
            AppScreens.pump(50);
        }
        assertEquals("[王五, 张三, 李四]", names(org).toString());
        tap(org, 1);
        Intent person = AppScreens.awaitStarted(2000);
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("10001", person.getStringExtra("workId"));
    }

    /** The list of the screen's pager page. */
    private static ListView page(WorkNotificationListActivity company, int page, int id) {
        // Goes through the app's ViewPagerAdapter views list, so a page's list is found even while
        // that page is not the one in view.
        return (ListView) ((ViewPagerAdapter) ((ViewPager) company.findViewById(R.id.vPager)).getAdapter()).views.get(page).findViewById(id);
    }

    /** A tap on the list's row at that position. */
    private static void tap(ListView list, int position) throws InterruptedException {
        // getChildAt counts from the first visible row, so the offset turns an adapter position
        // into a child index; for example, with row 0 first visible, position 1 is child 1.
        // Pumping first lets layout create the rows.
        AppScreens.pump(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Each tree row is a TreeItemState, and the name comes from its domain object, in adapter
     * order.
     */
    private static List<String> names(ListView org) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < org.getCount(); i++) {
            out.add(((TreeItemState) org.getItemAtPosition(i)).getDomain().getName());
        }
        return out;
    }
}
