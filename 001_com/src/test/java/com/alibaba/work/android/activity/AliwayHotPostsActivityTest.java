/*
 * Opens the hot posts screen from its row on the main screen and waits for the list to fill. It
 * then checks that there are three posts, ordered by hits from most read to least, that the top
 * post's subject is on screen, and that tapping the top post opens the thread screen with that
 * post's tid.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomain;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivity;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayHotPostsActivityTest {

    @Test
    public void theHomeRowOpensTheHotThreadsMostReadFirstAndATapOpensTheThread() throws Exception {
        AliwayHotPostsActivity hot = (AliwayHotPostsActivity) WorkMessageNotifierActivityTest.openHomeRow(
                WorkMessageNotifierActivityTest.mainScreen().get(), "ali_aliway_hotpost");
        // The pull-to-refresh wrapper holds the real ListView, and that list's adapter also counts
        // rows that are not posts.
        ListView list = (ListView) ((PullToRefreshListView) hot.findViewById(R.id.hot_posts_list)).getRefreshableView();
        // Waits until the adapter has at least two rows, up to 100 pumps of 50 ms; rows that are
        // not post domains are filtered out just below.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            AppScreens.pump(50);
        }
        List<AliwayHostPostsDomain> posts = new ArrayList<AliwayHostPostsDomain>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AliwayHostPostsDomain) {
                posts.add((AliwayHostPostsDomain) list.getAdapter().getItem(i));
            }
        }
        assertEquals(3, posts.size());
        for (int i = 1; i < posts.size(); i++) {
            // hits are strings parsed as ints, and each post must have at least as many as the
            // next one; for example, 120, 80, 80 passes.
            assertTrue(Integer.parseInt(posts.get(i - 1).getHits()) >= Integer.parseInt(posts.get(i).getHits()));
        }
        assertTrue(AppScreens.visibleTexts(hot).contains(posts.get(0).getSubject()));

        // Adapter position 1 holds the first post, as the tid check below confirms; subtracting
        // the first visible position turns that position into a child index.
        list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
        Intent thread = AppScreens.awaitStarted(2000);
        assertEquals(AliwayDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(posts.get(0).getTid(), thread.getStringExtra("ThreadId"));
    }
}
