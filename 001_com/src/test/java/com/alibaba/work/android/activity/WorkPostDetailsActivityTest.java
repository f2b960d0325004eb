/*
 * Exercises the post details screen, opened from the share tab's all-posts feed through
 * WorkShareFragmentTest helpers. The tests cover the post's text, pictures, voice length, file and
 * counts, the forwards tab, and a favorite that survives a freshly built screen. They also cover
 * commenting and replying, deleting one's own comment, the forwarding rules, and a picture still
 * loading after the memory cache is cleared. The comment helpers work as a chain. send replays a
 * captured intent into the comment screen and taps publish. awaitComment then polls the details
 * screen's comments list for that content. contextMenu long-presses the row holding a given
 * comment object and picks a menu title.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.image.ImageLoader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkPostDetailsActivityTest {

    @Test
    public void detailsShowThePostItsPicturesVoiceFileCommentsForwardsAndKeepIt() throws Exception {
        ListView feed = WorkShareFragmentTest.list(WorkShareFragmentTest.openShareTab(), "allPostMsg");
        WorkPostDetailsActivity details = WorkShareFragmentTest.openDetails(feed, "P1001");
        List<String> texts = AppScreens.visibleTexts(details);
        // Each expected text is asserted on its own, so a failure names the missing text together
        // with everything that was visible.
        for (String text : new String[] {"张三", "新版考勤方案的草稿，请大家看看，有意见在下面留言", "6\"", "考勤方案说明.txt",
            "评论 2", "转发 1"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        ListView list = (ListView) details.listView.getRefreshableView();
        // Scrolls to row 2 so the comment rows under the post header are laid out before the texts
        // are read.
        list.setSelection(2);
        AppScreens.pump(100);
        texts = AppScreens.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("方案写得很清楚，赞一个") && texts.contains("第三条的打卡时间能再放宽些吗"));
        // With this post's two pictures, slot 1 is shown and slot 2 is hidden; tapping slot 1
        // opens the viewer on index 1 of a two-entry pic_list.
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgChild_1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.imgChild_2).getVisibility());
        // Scrolls back to the top so the header with the picture slots is laid out again before
        // the click.
        list.setSelection(0);
        AppScreens.pump(100);
        details.findViewById(R.id.imgChild_1).performClick();
        Intent pictures = AppScreens.awaitStarted(1000);
        assertEquals(PictureListShowActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(2, pictures.getStringArrayListExtra("pic_list").size());
        assertEquals(1, pictures.getIntExtra("clik_position", -1));

        details.findViewById(R.id.tab_forwards).performClick();
        AppScreens.pump(500);
        list.setSelection(2);
        AppScreens.pump(100);
        assertTrue(AppScreens.visibleTexts(details).contains("转给行政部的同事看看"));

        // The label toggles between the two strings. A second activity built from the same intent
        // must show the new state, so that state cannot live only in the first screen's views.
        TextView favorite = (TextView) details.findViewById(R.id.txtFavorite);
        assertEquals("收藏", favorite.getText().toString());
        details.findViewById(R.id.rel_favorite).performClick();
        AppScreens.pump(500);
        assertEquals("取消收藏", favorite.getText().toString());
        WorkPostDetailsActivity again = Robolectric.buildActivity(WorkPostDetailsActivity.class, details.getIntent()).setup().get();
        AppScreens.pump(500);
        assertEquals("取消收藏", ((TextView) again.findViewById(R.id.txtFavorite)).getText().toString());
        again.findViewById(R.id.rel_favorite).performClick();
        AppScreens.pump(500);
        assertEquals("收藏", ((TextView) again.findViewById(R.id.txtFavorite)).getText().toString());
    }

    @Test
    public void commentReplyToACommentAndDeleteMyComment() throws Exception {
        ListView feed = WorkShareFragmentTest.list(WorkShareFragmentTest.openShareTab(), "allPostMsg");
        WorkPostDetailsActivity details = WorkShareFragmentTest.openDetails(feed, "P1002");
        // The comment button starts the comment screen; send replays that intent into a real
        // activity and taps publish.
        details.findViewById(R.id.rel_comment).performClick();
        send(AppScreens.awaitStarted(1000), "好的，我会准时参加");
        PostCommentEntity mine = awaitComment(details, "好的，我会准时参加");
        assertEquals("10001", mine.getCommentor().getEmplId());

        // Replying to another person's comment pre-fills a prefix with that commenter's name and
        // id; the typed text is appended after it, so the stored content is the prefix followed by
        // the reply.
        contextMenu(details, commentOf(details, "收到"), "回复评论");
        Intent reply = AppScreens.awaitStarted(1000);
        assertEquals("回复@王五(10003):", reply.getStringExtra("INIT_CONTENT"));
        send(reply, "收到你的回复");
        PostCommentEntity answer = awaitComment(details, "回复@王五(10003):收到你的回复");

        contextMenu(details, answer, "删除评论");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the deleted object to leave comments. The refresh then reloads the list,
        // showing that the reply stays gone while the earlier comment remains.
        for (int i = 0; i < 100 && details.comments.contains(answer); i++) {
            AppScreens.pump(50);
        }
        details.findViewById(R.id.rel_refresh).performClick();
        AppScreens.pump(500);
        assertEquals(null, commentWith(details, "回复@王五(10003):收到你的回复"));
        assertTrue(commentWith(details, "好的，我会准时参加") != null);
    }

    @Test
    public void detailsForwardAsTheFeedRowDoes() throws Exception {
        ListView feed = WorkShareFragmentTest.list(WorkShareFragmentTest.openShareTab(), "allPostMsg");
        // A post in a private group cannot be forwarded: only a toast appears, and no activity
        // starts within 300 ms.
        WorkPostDetailsActivity inPrivateGroup = WorkShareFragmentTest.openDetails(feed, "P1015");
        inPrivateGroup.findViewById(R.id.rel_forward).performClick();
        assertEquals(inPrivateGroup.getString(R.string.private_group_nosent), ShadowToast.getTextOfLatestToast());
        assertNull(AppScreens.awaitStarted(300));

        // a forward: forwarding it forwards its source, with the forward's own words
        WorkPostDetailsActivity aForward = WorkShareFragmentTest.openDetails(feed, "P1006");
        aForward.findViewById(R.id.rel_forward).performClick();
        Intent intent = AppScreens.awaitStarted(1000);
        assertEquals(WorkPublishForwardActivity.class.getName(), intent.getComponent().getClassName());
        // This post is a forward of P1001, so the forward screen gets the source's id and a
        // default text of the forward's author prefix followed by its own words.
        assertEquals("P1001", intent.getStringExtra("laiwangPostId"));
        assertEquals("//@李四(10002):转给行政部的同事看看", intent.getStringExtra("defaultContent"));
    }

    @Test
    public void aPictureSeenBeforeIsStillCachedOnceItsBitmapIsReclaimed() throws Exception {
        ListView feed = WorkShareFragmentTest.list(WorkShareFragmentTest.openShareTab(), "allPostMsg");
        WorkShareFragmentTest.openDetails(feed, "P1001").findViewById(R.id.imgChild_1).performClick();
        PictureListShowActivity viewer = (PictureListShowActivity) AppScreens.awaitNext(1000);
        // Polls until the second page's image view holds a BitmapDrawable, meaning that picture
        // has loaded once.
        for (int i = 0; i < 100 && !(viewer.touchViews[1].getDrawable() instanceof BitmapDrawable); i++) {
            AppScreens.pump(50);
        }
        // the system reclaims the soft-referenced bitmaps; the downloaded file stays
        ImageLoader2.getInstance(viewer).clearMemoryCache();
        // The picture is looked up again by the URL kept in the view's tag; it must still come
        // back once the memory cache is emptied.
        assertNotNull(ImageLoader2.getInstance(viewer).loadBitmap(new URL((String) viewer.touchViews[1].getTag()), -1, -1));
    }

    /** The comment screen of this intent: the text typed after what it shows, then send. */
    private static void send(Intent intent, String text) {
        // Fails at once if the started intent is not for the comment screen.
        assertEquals(WorkPublishCommentsActivity.class.getName(), intent.getComponent().getClassName());
        // The text is appended rather than set, so a pre-filled reply prefix stays in front of the
        // typed words.
        WorkPublishCommentsActivity screen = Robolectric.buildActivity(WorkPublishCommentsActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_commentsContent)).append(text);
        screen.findViewById(R.id.btn_publishcomments).performClick();
    }

    private static PostCommentEntity awaitComment(WorkPostDetailsActivity details, String content) throws InterruptedException {
        // Polls for at most 100 rounds of pump(50); the lookup after the loop decides the result.
        for (int i = 0; i < 100 && commentWith(details, content) == null; i++) {
            AppScreens.pump(50);
        }
        PostCommentEntity found = commentWith(details, content);
        assertTrue(content + " not shown", found != null);
        return found;
    }

    /**
     * Matches on exact content and returns the first match or null, so duplicate texts resolve to
     * the earliest comment.
     */
    private static PostCommentEntity commentWith(WorkPostDetailsActivity details, String content) {
        for (PostCommentEntity c : details.comments) {
            if (content.equals(c.getContent())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Same lookup as commentWith, but asserts that the comment is present instead of returning
     * null.
     */
    private static PostCommentEntity commentOf(WorkPostDetailsActivity details, String content) {
        PostCommentEntity c = commentWith(details, content);
        assertTrue(content + " not shown", c != null);
        return c;
    }

    /** A long press on the comment's row, then a tap on the menu's item of that title. */
    private static void contextMenu(WorkPostDetailsActivity details, PostCommentEntity comment, String item) throws Exception {
        ListView list = (ListView) details.listView.getRefreshableView();
        int position = -1;
        // Compares by identity rather than equals; the loop runs to the end, so the last matching
        // row wins and position stays -1 when none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            position = list.getAdapter().getItem(i) == comment ? i : position;
        }
        list.setSelection(position);
        AppScreens.pump(100);
        // After scrolling the row into view, the adapter position is turned into a child index
        // relative to the first visible row.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(list.showContextMenuForChild(row));
        AppScreens.clickMenuItem(item);
    }
}
