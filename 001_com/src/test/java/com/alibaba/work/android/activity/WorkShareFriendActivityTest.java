/*
 * Robolectric tests of the fans and follows screen: lists filled from the stub server, following a
 * fan from the fan's profile, and how pull-to-refresh ends when the network fails. The home row,
 * main screen and paged lists come from helpers in WorkMessageNotifierActivityTest. Page 0 is the
 * fans tab and page 1 the follows tab. The following helper reopens the follows tab until it shows
 * the wanted state, which makes the checks wait for server round trips.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareEntity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkShareFriendActivityTest {

    @Test
    public void fansAndFollowsComeFromTheServerAndFollowingAFanFromTheProfileRoundTrips() throws Exception {
        // The screen is opened from the main screen's "fans" home row, as a user would reach it.
        WorkShareFriendActivity friends = (WorkShareFriendActivity) WorkMessageNotifierActivityTest.openHomeRow(
                WorkMessageNotifierActivityTest.mainScreen().get(), "fans");
        ListView fans = WorkMessageNotifierActivityTest.pageList(friends, 0);
        List<String> names = names(fans);
        // Each name has the form display name, dash, work id.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("李四(小四)-10002", "王五(老王)-10003")));
        // The fans tab title shows the number of fans listed.
        assertEquals("粉丝(" + names.size() + ")", friends.fansTab.getText().toString());
        assertFalse(following(friends, "10002", false));
        assertTrue(following(friends, "10003", true));

        // The adapter position is one past the name's index in names: index 2 clicks position 3.
        int lisi = 1 + names.indexOf("李四(小四)-10002");
        fans.performItemClick(fans.getChildAt(lisi - fans.getFirstVisiblePosition()), lisi, 0);
        Intent opened = AppScreens.awaitStarted(2000);
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, opened).setup().get();
        // Waits up to five seconds for the profile to load its person before the follow button is
        // used.
        for (int i = 0; i < 100 && profile.person == null; i++) {
            AppScreens.pump(50);
        }
        Button follow = (Button) profile.findViewById(R.id.personinfo_add_btn);
        follow.performClick();
        // The follow is done once the button shows the mutual-follow label, and the follows tab
        // must then list the fan.
        for (int i = 0; i < 100 && !"互相关注".equals(follow.getText().toString()); i++) {
            AppScreens.pump(50);
        }
        assertTrue(following(friends, "10002", true));

        follow.performClick();
        // Unfollowing asks for confirmation; after it the button returns to the plain follow label
        // and the fan leaves the follows tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !"加关注".equals(follow.getText().toString()); i++) {
            AppScreens.pump(50);
        }
        assertFalse(following(friends, "10002", false));
    }

    @Test
    public void aPullWhileTheNetworkFailsStopsRefreshingOnBothTabs() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        WorkShareFriendActivity friends = AppScreens.launch(WorkShareFriendActivity.class, new Intent());
        // Each tab is opened and then pulled offline; the spinner must stop once the request
        // fails.
        for (TextView tab : Arrays.asList(friends.fansTab, friends.followsTab)) {
            tab.performClick();
            AppScreens.pump(500);
            PullToRefreshListView pull = (PullToRefreshListView) WorkMessageNotifierActivityTest.pageList(friends,
                    tab == friends.fansTab ? 0 : 1).getParent();
            AppScreens.offline(() -> {
                AppScreens.pullDown(pull);
                assertTrue(pull.isRefreshing());
                AppScreens.pump(1000);
            });
            assertFalse(pull.isRefreshing());
        }
    }

    /** Whether the follows tab lists the colleague as wanted, opening it afresh until it does (or a while has passed). */
    private static boolean following(WorkShareFriendActivity friends, String emplId, boolean wanted) throws InterruptedException {
        // Starting from the opposite of wanted makes the loop run at least once; it tries up to 20
        // times and returns whatever was seen last.
        boolean listed = !wanted;
        for (int i = 0; i < 20 && listed != wanted; i++) {
            // Switching to fans and back makes the follows tab load again from the server.
            friends.fansTab.performClick();
            AppScreens.pump(100);
            friends.followsTab.performClick();
            AppScreens.pump(300);
            // The "-" plus work id matches the end of a row's text, so a display name cannot match
            // by chance.
            listed = names(WorkMessageNotifierActivityTest.pageList(friends, 1)).toString().contains("-" + emplId);
        }
        return listed;
    }

    /** The rows' "name-workId" texts, top to bottom. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not ShareEntity, such as header or footer rows, are skipped.
            if (item instanceof ShareEntity) {
                out.add(((ShareEntity) item).getDisplayName() + "-" + ((ShareEntity) item).getEmplId());
            }
        }
        return out;
    }
}
