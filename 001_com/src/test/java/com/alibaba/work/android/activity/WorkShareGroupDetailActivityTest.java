/*
 * Robolectric tests of the share group detail screen. A joined group, reached from the share tab's
 * group list, must show its title, creator, member count, description, logo and post count, list
 * only its own posts and open a post's details on tap. For a private group, an account outside the
 * group only gets a toast, the screen finishes and no posts load. When the network fails, a pull
 * must end with the loading bar gone and refreshing stopped. Each wait pumps the looper in short
 * slices until a condition holds, with a fixed cap on tries.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkShareGroupDetailActivityTest {

    @Test
    public void aJoinedGroupOpensWithItsHeaderAndItsPostsWhichOpenTheirDetails() throws Exception {
        WorkShareFragment share = WorkShareFragmentTest.openShareTab();
        share.getView().findViewById(R.id.btn_group).performClick();
        ShareGroupListFragment groups = null;
        // The group list is a child fragment that appears after the click, and its joined groups
        // load asynchronously. The loop therefore rescans the child fragments on every try, up to
        // 100 tries of 50 ms. If no list with groups turns up, groups stays null or empty and the
        // next line fails.
        for (int i = 0; i < 100 && (groups == null || groups.joinedGroups.isEmpty()); i++) {
            AppScreens.pump(50);
            for (Fragment f : share.getChildFragmentManager().getFragments()) {
                // The last ShareGroupListFragment found wins; other fragments leave groups
                // unchanged.
                groups = f instanceof ShareGroupListFragment ? (ShareGroupListFragment) f : groups;
            }
        }
        EventDomain joined = groups.joinedGroups.get(0);
        ListView groupList = (ListView) groups.refreshListView.getRefreshableView();
        // Position 1 is taken as the first joined group, which the id check below confirms. Child
        // indexes count only visible rows, so the child is offset by the first visible position:
        // with 0 visible first, child 1 is clicked.
        groupList.performItemClick(groupList.getChildAt(1 - groupList.getFirstVisiblePosition()), 1, 0);
        Intent opened = AppScreens.awaitStarted(2000);
        assertEquals(joined.getId(), opened.getStringExtra("groupId"));

        // Robolectric only records the start, so the detail screen is built here from the captured
        // intent.
        WorkShareGroupDetailActivity detail = Robolectric.buildActivity(WorkShareGroupDetailActivity.class, opened).setup().get();
        TextView posts = (TextView) detail.findViewById(R.id.txt_group_detail_posts_num);
        // The posts and the count label may fill at different times, so the wait needs both.
        for (int i = 0; i < 100 && (detail.posts.isEmpty() || posts.getText().length() == 0); i++) {
            AppScreens.pump(50);
        }
        assertTrue(AppScreens.visibleTexts(detail).containsAll(Arrays.asList(joined.getTitle(),
                joined.getCreator().getName(), joined.getTotalFollowCount() + "个群成员", joined.getDescription())));
        // The label is derived from the loaded list, e.g. 3 posts give "3" followed by the suffix.
        assertEquals(detail.posts.size() + "个分享", posts.getText().toString());
        // the group's logo
        ImageView logo = (ImageView) detail.findViewById(R.id.group_detail_logo);
        WorkSearchAcitivityTest.waitFor(() -> logo.getDrawable() != null);
        for (PostEntity post : detail.posts) {
            // Each post's extension id must equal the group id, so a post from another group fails
            // here.
            assertEquals(joined.getId(), post.getExtension().getId());
        }

        ListView postList = (ListView) ((PullToRefreshListView) detail.findViewById(R.id.list_share_postwall)).getRefreshableView();
        // Position 1 again holds the first post, which is why the posted id is compared with
        // posts.get(0).
        postList.performItemClick(postList.getChildAt(1 - postList.getFirstVisiblePosition()), 1, 0);
        Intent details = AppScreens.awaitStarted(2000);
        assertEquals(WorkPostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(detail.posts.get(0).getPostId(), details.getStringExtra("postId"));
    }

    @Test
    public void aPrivateGroupShowsNoPostsToSomeoneNotInIt() throws Exception {
        // A second account is signed in, so the group opened below is one it does not belong to.
        AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        AppScreens.awaitNext(10000);
        // zhangsan's private group, opened as a link to it would open it
        WorkShareGroupDetailActivity detail = AppScreens.launch(WorkShareGroupDetailActivity.class,
                new Intent().putExtra("groupId", "G2"));
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            AppScreens.pump(50);
        }
        assertTrue(detail.isFinishing());
        assertTrue(ShadowToast.showedToast("您已不在此群中"));
        // No posts may have been loaded for the account outside the group.
        assertTrue(detail.posts.isEmpty());
    }

    @Test
    public void aGroupOpenedAndPulledWhileTheNetworkFailsStopsLoading() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        AppScreens.offline(() -> {
            WorkShareGroupDetailActivity detail = AppScreens.launch(WorkShareGroupDetailActivity.class,
                    new Intent().putExtra("groupId", "G1"));
            PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.list_share_postwall);
            AppScreens.pullDown(pull);
            // The pull must start refreshing at once, before the failing load returns.
            assertTrue(pull.isRefreshing());
            // After a second of failed loading, both the loading bar and the pull's refreshing
            // state must be cleared.
            AppScreens.pump(1000);
            assertEquals(View.GONE, detail.findViewById(R.id.loadingBar).getVisibility());
            assertFalse(pull.isRefreshing());
        });
    }
}
