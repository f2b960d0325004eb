/*
 * Robolectric tests of the main screen's share tab: its three feeds, paging, likes, deletes,
 * forwards, private posts and the groups page, all against the stub server in stubserver.Data.
 * Most tests start with openShareTab, then reach lists and rows through list, row and posts, which
 * wait and page as a person would. row pages once with swipeToBottom when the post is not loaded
 * yet, and refreshUntil taps refresh until the server's copy of a post agrees with the wanted
 * state. Two tests change the server's token record to force an expired-token reply. The feed
 * helpers are package-visible so other tests of this package can use them.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkShareFragmentTest {

    @Test
    public void feedShowsAllFollowedAndGroupsNewestFirstAndPagesOnAtTheBottom() throws Exception {
        WorkShareFragment share = openShareTab();
        // list waits until the "allPostMsg" feed has its first page, so the size check below does
        // not race the load.
        ListView all = list(share, "allPostMsg");
        assertTrue(AppScreens.visibleTexts(share.getActivity()).containsAll(Arrays.asList("全部", "我的关注", "群组")));
        List<PostEntity> first = posts(all);
        // The first page holds ten posts.
        assertEquals(10, first.size());
        assertNewestFirst(first);
        // A tap on the load-more footer row is no post's and must not crash.
        int footer = all.getAdapter().getCount() - 1;
        all.performItemClick(all.getAdapter().getView(footer, null, all), footer, all.getItemIdAtPosition(footer));

        // Swiping to the bottom loads the next page, so the list must grow past ten posts and stay
        // newest first with no duplicates.
        swipeToBottom(all);
        List<PostEntity> both = posts(all);
        assertTrue(both.size() > 10);
        assertNewestFirst(both);
        assertTrue(ids(both).toString(), ids(both).contains("P1014"));
        // A private post of two other users must not reach this user's feed.
        assertFalse("lisi's and wangwu's private post", ids(both).contains("P1008"));

        share.getView().findViewById(R.id.btn_my_follow).performClick();
        ListView followed = list(share, "myFollowPostMsg");
        for (PostEntity post : posts(followed)) {
            String publisher = post.getPostPublisher().getEmplId();
            // Every followed post must come from work id 10001 or 10003.
            assertTrue(post.getPostId(), "10001".equals(publisher) || "10003".equals(publisher));
        }
        assertTrue(ids(posts(followed)).contains("P1003"));

        // The server holds the groups' reply until their list is laid out: the app's callback changes
        // the list on the reply's thread, and a layout between that change and its notice throws.
        ShareGroupListFragment groups = openGroups(share);
        assertEquals("[移动办公兴趣小组]", titles(groups.joinedGroups));
        // The create-group button switches the page to the groups this user created.
        groups.getView().findViewById(R.id.createGroup).performClick();
        AppScreens.pump(500);
        assertEquals("[客户端开发组]", titles(groups.createdGroups));
        assertTrue(AppScreens.visibleTexts(share.getActivity()).contains("客户端开发组"));
    }

    @Test
    public void likeUnlikeAndDeleteMyPostFromItsRowAndFromItsDetails() throws Exception {
        WorkShareFragment share = openShareTab();
        ListView all = list(share, "allPostMsg");
        View row = row(all, "P1002");
        int likes = post(all, "P1002").getSingCount();
        row.findViewById(R.id.btnSupport).performClick();
        // The like count on the row goes up at once, before any server reply.
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.txtSupportNum)).getText().toString());
        // refreshUntil then waits for the server's copy to show the like, and the count must match
        // the local one.
        assertTrue(refreshUntil(share, all, "P1002", true).isSingByMe());
        assertEquals(likes + 1, post(all, "P1002").getSingCount());
        row(all, "P1002").findViewById(R.id.btnSupport).performClick();
        assertFalse(refreshUntil(share, all, "P1002", false).isSingByMe());
        assertEquals(likes, post(all, "P1002").getSingCount());

        // The user's own post shows a delete button.
        View delete = row(all, "P1005").findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 100 times 50 ms for the confirmed delete to drop the post from the list.
        for (int i = 0; i < 100 && ids(posts(all)).contains("P1005"); i++) {
            AppScreens.pump(50);
        }
        assertFalse(ids(posts(all)).contains("P1005"));

        WorkPostDetailsActivity details = openDetails(all, "P1011");
        details.findViewById(R.id.rel_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting from the details screen finishes it, and the feed must drop the post too.
        for (int i = 0; i < 100 && !details.isFinishing(); i++) {
            AppScreens.pump(50);
        }
        assertTrue(details.isFinishing());
        assertFalse(ids(posts(all)).contains("P1011"));
        // A refresh and a page down load the list anew from the server, proving both deletes were
        // stored there.
        share.getView().findViewById(R.id.imgbtn_refresh).performClick();
        AppScreens.pump(1000);
        swipeToBottom(all);
        assertFalse(ids(posts(all)).contains("P1005"));
        assertFalse(ids(posts(all)).contains("P1011"));
    }

    @Test
    public void forwardAPublicPostFromItsRow() throws Exception {
        WorkShareFragment share = openShareTab();
        ListView all = list(share, "allPostMsg");
        int forwards = post(all, "P1002").getForwardingCount();
        row(all, "P1002").findViewById(R.id.imgForward).performClick();
        Intent intent = AppScreens.awaitStarted(2000);
        assertEquals(WorkPublishForwardActivity.class.getName(), intent.getComponent().getClassName());
        WorkPublishForwardActivity forward = Robolectric.buildActivity(WorkPublishForwardActivity.class, intent).setup().get();
        ((EditText) forward.findViewById(R.id.edt_commentsContent)).setText("评审时间大家记一下");
        forward.findViewById(R.id.btn_publishcomments).performClick();
        // Publishing finishes the forward screen at once; the new post reaches the feed only
        // later.
        assertTrue(forward.isFinishing());

        PostEntity mine = null;
        // Refreshes up to 40 times, 250 ms apart, until the top post carries the forward's text.
        for (int i = 0; i < 40 && mine == null; i++) {
            share.getView().findViewById(R.id.imgbtn_refresh).performClick();
            AppScreens.pump(250);
            PostEntity top = posts(all).get(0);
            mine = "评审时间大家记一下".equals(top.getContent()) ? top : null;
        }
        assertNotNull("no forward in the feed", mine);
        // The forward is stored as a FORWARD post by this user that points back to P1002, whose
        // forward count went up by one.
        assertEquals("FORWARD", mine.getPostBizType());
        assertEquals("10001", mine.getPostPublisher().getEmplId());
        assertEquals("P1002", mine.getSourcePost().getPostId());
        assertEquals(forwards + 1, post(all, "P1002").getForwardingCount());
    }

    @Test
    public void othersPostsCannotBeDeletedAndPrivateOnesAreNotForwarded() throws Exception {
        WorkShareFragment share = openShareTab();
        ListView all = list(share, "allPostMsg");
        // Another user's post shows no delete button.
        assertEquals(View.GONE, row(all, "P1002").findViewById(R.id.btnDelete).getVisibility());

        row(all, "P1004").findViewById(R.id.imgForward).performClick();
        // Forwarding a private post only shows a toast; no screen may start within 300 ms.
        assertEquals(share.getString(R.string.private_nosent), ShadowToast.getTextOfLatestToast());
        assertNull(AppScreens.awaitStarted(300));

        WorkPostDetailsActivity details = openDetails(all, "P1004");
        assertEquals(View.GONE, details.findViewById(R.id.rel_delete).getVisibility());
        // The toast is reset so the next check sees only the toast of the details screen.
        ShadowToast.reset();
        details.findViewById(R.id.rel_forward).performClick();
        assertEquals(share.getString(R.string.private_nosent), ShadowToast.getTextOfLatestToast());
        assertNull(AppScreens.awaitStarted(300));
    }

    @Test
    public void aRefreshAnsweredWithAnExpiredTokenStopsRefreshing() throws Exception {
        WorkShareFragment share = openShareTab();
        // The feed's ListView sits inside the PullToRefreshListView, so its parent is the pull
        // view.
        PullToRefreshListView pull = (PullToRefreshListView) list(share, "allPostMsg").getParent();
        // An expiry of zero makes the stub server treat this user's token as expired.
        Data.byAccessToken(XyjApplication.accessToken).expiresAt = 0;
        share.getView().findViewById(R.id.imgbtn_refresh).performClick();
        // The spinner must show at once and stop after the error reply; without that it would spin
        // forever.
        assertTrue(pull.isRefreshing());
        AppScreens.pump(1000);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPullOnTheGroupsEndsWhenTheNetworkFailsOrTheServerAnswersAnError() throws Exception {
        WorkShareFragment share = openShareTab();
        ShareGroupListFragment groups = openGroups(share);
        PullToRefreshListView pull = groups.refreshListView;
        // The pull runs offline so the request fails, and the spinner must stop afterwards.
        AppScreens.offline(() -> {
            AppScreens.pullDown(pull);
            assertTrue(pull.isRefreshing());
            AppScreens.pump(1000);
        });
        assertFalse(pull.isRefreshing());

        // the work token's life ends on the server: the reply is an error code without groups
        Data.byAccessToken(XyjApplication.accessToken).expiresAt = 0;
        AppScreens.pullDown(pull);
        assertTrue(pull.isRefreshing());
        AppScreens.pump(1000);
        assertFalse(pull.isRefreshing());
    }


    /** A tap on the share tab's groups button: the groups page it shows. */
    private static ShareGroupListFragment openGroups(WorkShareFragment share) throws InterruptedException {
        // Holding Data's class lock across the click and a 100 ms idle is how the stub server's
        // groups reply is held back until the list is laid out.
        synchronized (Data.class) {
            share.getView().findViewById(R.id.btn_group).performClick();
            AppScreens.idle(100);
        }
        AppScreens.pump(500);
        ShareGroupListFragment groups = null;
        // The last ShareGroupListFragment found wins; null comes back if none is attached.
        for (Fragment f : share.getChildFragmentManager().getFragments()) {
            groups = f instanceof ShareGroupListFragment ? (ShareGroupListFragment) f : groups;
        }
        return groups;
    }

    /** zhangsan signed in, on the main screen's share tab. */
    static WorkShareFragment openShareTab() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        AppScreens.frontTask(main);
        // Tab 1 is the share tab; its fragment is found by the current tab's tag.
        WorkMainFragmentActivity.tabHost.setCurrentTab(1);
        AppScreens.pump(300);
        return (WorkShareFragment) ((WorkMainFragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(WorkMainFragmentActivity.tabHost.getCurrentTabTag());
    }

    /** The feed list of that type, once its first page is in. */
    static ListView list(WorkShareFragment share, String type) throws InterruptedException {
        // Tries for up to 200 pumps of 50 ms, about ten seconds, for a child PostListFragment
        // whose "type" argument matches and whose posts are loaded; it fails the test otherwise.
        for (int i = 0; i < 200; i++) {
            for (Fragment f : share.getChildFragmentManager().getFragments()) {
                if (f instanceof PostListFragment && type.equals(f.getArguments().getString("type"))
                        && !((PostListFragment) f).posts.isEmpty()) {
                    return (ListView) ((PostListFragment) f).pullRefreshList.getRefreshableView();
                }
            }
            AppScreens.pump(50);
        }
        throw new AssertionError("no " + type + " feed");
    }

    /** The posts of the list's rows, top to bottom. */
    static List<PostEntity> posts(ListView list) {
        List<PostEntity> out = new ArrayList<PostEntity>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that hold no PostEntity, such as the footer, are skipped.
            if (item instanceof PostEntity) {
                out.add((PostEntity) item);
            }
        }
        return out;
    }

    /**
     * Returns the first post with that id, or null when it is not loaded.
     */
    static PostEntity post(ListView list, String postId) {
        for (PostEntity p : posts(list)) {
            if (postId.equals(p.getPostId())) {
                return p;
            }
        }
        return null;
    }

    /** The row of the post, scrolled into view (the list pages on until it is there). */
    static View row(ListView list, String postId) throws InterruptedException {
        // Only one page-down is tried, so a post two or more pages away is not reached.
        if (post(list, postId) == null) {
            swipeToBottom(list);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The match is by identity against the loaded object, so the position is that post's
            // adapter position.
            if (list.getAdapter().getItem(i) == post(list, postId)) {
                list.setSelection(i);
                AppScreens.pump(100);
                // Children are counted from the first visible row: position 12 with row 9 first
                // visible is child 3.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row of " + postId);
    }

    /** A tap on the post's row: its details screen. */
    static WorkPostDetailsActivity openDetails(ListView list, String postId) throws Exception {
        View row = row(list, postId);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // A click on a post row opens its details screen; the extra half second lets it load.
        WorkPostDetailsActivity details = (WorkPostDetailsActivity) AppScreens.awaitNext(2000);
        AppScreens.pump(500);
        return details;
    }

    static List<String> ids(List<PostEntity> posts) {
        List<String> out = new ArrayList<String>();
        for (PostEntity p : posts) {
            out.add(p.getPostId());
        }
        return out;
    }

    /** Taps refresh until the server's copy of the post says singByMe as wanted. */
    private static PostEntity refreshUntil(WorkShareFragment share, ListView list, String postId, boolean singByMe)
            throws InterruptedException {
        // Up to 20 rounds of 500 ms each: a pause, a refresh tap and time for the reply, stopping
        // once singByMe matches.
        for (int i = 0; i < 20; i++) {
            AppScreens.pump(200);
            share.getView().findViewById(R.id.imgbtn_refresh).performClick();
            AppScreens.pump(300);
            if (post(list, postId).isSingByMe() == singByMe) {
                break;
            }
        }
        return post(list, postId);
    }

    private static void assertNewestFirst(List<PostEntity> posts) {
        for (int i = 1; i < posts.size(); i++) {
            // createdAt may stay equal between neighbours but never rise, and the second check
            // rejects duplicate ids.
            assertTrue(ids(posts).toString(), posts.get(i - 1).getCreatedAt() >= posts.get(i).getCreatedAt());
        }
        assertEquals(posts.size(), new HashSet<String>(ids(posts)).size());
    }

    private static String titles(List<EventDomain> groups) {
        List<String> out = new ArrayList<String>();
        for (EventDomain g : groups) {
            out.add(g.getTitle());
        }
        return out.toString();
    }

    /** A person's slow swipes up until the list's last row shows, then the next page's arrival. */
    private static void swipeToBottom(ListView list) throws InterruptedException {
        // Swipes until the adapter count changes, which is when the next page has arrived, or
        // until 60 swipes are done.
        int before = list.getAdapter().getCount();
        for (int i = 0; i < 60 && list.getAdapter().getCount() == before; i++) {
            long t = SystemClock.uptimeMillis();
            // Each swipe runs down the middle from 90% to 10% of the height in ten moves 100 ms
            // apart; a 1000 px list moves 80 px per step from 900 to 100, lifting at 2 s.
            float x = list.getWidth() / 2f;
            float top = list.getHeight() * 0.1f;
            float bottom = list.getHeight() * 0.9f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
            for (int step = 1; step <= 10; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x,
                        bottom - (bottom - top) * step / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, top, 0));
            AppScreens.pump(100);
        }
    }
}
