/*
 * Tests the shared-posts screen in the two modes chosen by the "type" extra. "myShareMsg" with a
 * "userId" lists that user's posts newest first, and "myFavoriteMsg" lists favourites. The first
 * test favourites a post from its details screen, checks it is the only favourite, and checks the
 * back button's size. It always removes the favourite again through a server call. The second test
 * checks that a load made offline leaves the list not refreshing. loaded, posts and ids read the
 * list's adapter and keep only PostEntity items.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkMyShareActivityTest {

    @Test
    public void myPostsListMineNewestFirstAndFavouritesListThePostKeptFromItsDetails() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // As the personal page opens them: my posts with my workId, favourites without one.
        WorkMyShareActivity mine = AppScreens.launch(WorkMyShareActivity.class,
                new Intent().putExtra("type", "myShareMsg").putExtra("userId", "10001"));
        assertEquals("分享", ((TextView) mine.findViewById(R.id.bus_route_title)).getText().toString());
        ListView list = loaded(mine);
        List<PostEntity> posts = posts(list);
        // At least two posts are needed for the ordering check below; the ids string is the
        // failure message.
        assertTrue(ids(list), posts.size() >= 2 && ids(list).contains("P1014"));
        for (int i = 0; i < posts.size(); i++) {
            assertEquals("10001", posts.get(i).getPostPublisher().getEmplId());
            // Each post's createdAt must be no later than the one before it, which keeps the order
            // newest first, ties allowed.
            assertTrue(i == 0 || posts.get(i - 1).getCreatedAt() >= posts.get(i).getCreatedAt());
        }
        String first = posts.get(0).getPostId();

        // The favourites check below expects the post clicked at list position 1 to be
        // posts.get(0), so one non-post row comes first in the list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        WorkPostDetailsActivity details = (WorkPostDetailsActivity) AppScreens.awaitNext(1000);
        AppScreens.pump(500);
        details.findViewById(R.id.rel_favorite).performClick();
        TextView favourite = (TextView) details.findViewById(R.id.txtFavorite);
        // Polls up to 100 times at 50 ms until the favourite label shows the text for a post
        // already kept.
        for (int i = 0; i < 100 && !"取消收藏".equals(favourite.getText().toString()); i++) {
            AppScreens.pump(50);
        }
        try {
            WorkMyShareActivity kept = AppScreens.launch(WorkMyShareActivity.class, new Intent().putExtra("type", "myFavoriteMsg"));
            assertEquals("收藏", ((TextView) kept.findViewById(R.id.bus_route_title)).getText().toString());
            assertEquals("[" + first + "]", ids(loaded(kept)));
            View back = kept.findViewById(R.id.returnBtn);
            // The back button must be at least 48 dp high and less than twice as wide as it is
            // high; at density 2 that means at least 96 px high.
            assertTrue(back.getHeight() >= 48 * kept.getResources().getDisplayMetrics().density && back.getWidth() < back.getHeight() * 2);
            back.performClick();
            assertTrue(kept.isFinishing());
        } finally {
            // The favourite is removed even when an assertion fails, so the next run again expects
            // exactly one favourite.
            WorkPublishPostActivityTest.serverCall("post/removePostRepository.json?postId=" + first);
        }
    }

    @Test
    public void myPostsOpenedWhileTheNetworkFailsStopRefreshing() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        AppScreens.offline(() -> {
            WorkMyShareActivity mine = AppScreens.launch(WorkMyShareActivity.class,
                    new Intent().putExtra("type", "myShareMsg").putExtra("userId", "10001"));
            AppScreens.pump(1000);
            assertFalse(((PullToRefreshListView) mine.findViewById(R.id.list_share_message)).isRefreshing());
        });
    }

    /** The screen's list once its first page is in. */
    private static ListView loaded(WorkMyShareActivity screen) throws InterruptedException {
        // Up to 200 polls of 50 ms for the first page of posts, then 100 ms more so the adapter
        // and rows catch up.
        for (int i = 0; i < 200 && screen.posts.isEmpty(); i++) {
            AppScreens.pump(50);
        }
        AppScreens.pump(100);
        return (ListView) ((PullToRefreshListView) screen.findViewById(R.id.list_share_message)).getRefreshableView();
    }

    private static List<PostEntity> posts(ListView list) {
        List<PostEntity> posts = new ArrayList<PostEntity>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PostEntity) {
                posts.add((PostEntity) item);
            }
        }
        return posts;
    }

    private static String ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (PostEntity post : posts(list)) {
            ids.add(post.getPostId());
        }
        return ids.toString();
    }
}
