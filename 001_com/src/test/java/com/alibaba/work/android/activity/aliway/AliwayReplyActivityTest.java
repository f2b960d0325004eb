/*
 * Robolectric test of replying to a forum thread with a picture. It picks the board "1" thread
 * with the fewest replies so it fits one page, then opens it and the reply screen. It types text,
 * picks the album's first picture and sends. It then waits for the reply to show in the thread and
 * on the stub server under work id 10001, and fetches the picture the stored content points to.
 * Robolectric only records screens started for a result, so each one is built from its recorded
 * intent, and its result is handed back to the caller with receiveResult.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.WorkPublishPostActivityTest;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliwayReplyActivityTest {

    @Test
    public void aReplyWithAPictureShowsInTheThreadAndThePictureIsServed() throws Exception {
        WorkPublishPostActivityTest.photos();
        WorkMainFragmentActivity main = AliwayMainFragmentTest.forumTab();
        JSONObject quiet = null;
        for (JSONObject t : AliwayMainFragmentTest.threads("1")) {
            int replies = AliwayDetailActivityTest.replies(t.getString("tid")).size();
            // The fewest replies wins, and ties keep the earlier thread. The one-page wait below
            // needs at most 20 replies, since (20 − 1) / 20 + 1 = 1.
            if (quiet == null || replies < AliwayDetailActivityTest.replies(quiet.getString("tid")).size()) {
                quiet = t;
            }
        }
        String tid = quiet.getString("tid");
        AliwayDetailActivity detail = AliwayMainFragmentTest.openThread(main, tid);
        AliwayDetailActivityTest.awaitPage(detail, 1, 1);

        detail.findViewById(R.id.btnReply).performClick();
        // The recorded intent is kept so the result can be matched to this request later.
        Intent replyIntent = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        AliwayReplyActivity reply = Robolectric.buildActivity(AliwayReplyActivity.class, replyIntent).setup().get();
        assertTrue(AppScreens.visibleTexts(reply).containsAll(Arrays.asList("回复帖子", "发送")));
        String text = "周三晚上一起去吧，附上场馆的照片";
        ((EditText) reply.findViewById(R.id.input_feedback)).setText(text);
        pickFirstInAlbum(reply);
        reply.findViewById(R.id.btn_send).performClick();
        // The reply screen finishes once sending is done; the loop polls up to 200 × 50 ms for
        // that.
        for (int i = 0; i < 200 && !reply.isFinishing(); i++) {
            AppScreens.pump(50);
        }
        ShadowActivity shadow = Shadows.shadowOf(reply);
        Shadows.shadowOf(detail).receiveResult(replyIntent, shadow.getResultCode(), shadow.getResultIntent());

        JSONObject mine = null;
        for (int i = 0; i < 200 && mine == null; i++) {
            AppScreens.pump(50);
            for (String content : AliwayDetailActivityTest.contents(detail)) {
                // The content shown may continue after the typed text with the picture's markup,
                // so a prefix match is used; serverReply then matches the full content.
                if (content.startsWith(text)) {
                    mine = serverReply(tid, content);
                }
            }
        }
        assertNotNull("the reply in the thread and on the server", mine);
        assertEquals("10001", mine.getString("workId"));
        // The URL is taken from the first img tag's src in the stored content.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(mine.getString("content"));
        assertTrue(mine.getString("content"), img.find());
        HttpURLConnection picture = (HttpURLConnection) new URL(img.group(1)).openConnection();
        assertEquals(200, picture.getResponseCode());
        InputStream in = picture.getInputStream();
        // The first two bytes are read big endian: 0xFF << 8 | 0xD8 gives 0xFFD8, the JPEG start
        // marker.
        assertEquals("a JPEG", 0xFFD8, in.read() << 8 | in.read());
        in.close();
    }

    /** The server's reply of this thread with this content, or null. */
    private static JSONObject serverReply(String tid, String content) {
        synchronized (Data.class) {
            // This reads under the Data class lock and returns the first post whose thread and
            // content both match.
            for (Object o : Data.list("forumPosts")) {
                JSONObject p = (JSONObject) o;
                if (tid.equals(p.getString("tid")) && content.equals(p.getString("content"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Taps the pictures button, picks the album's first picture and taps done. */
    private static void pickFirstInAlbum(AliwayReplyActivity reply) throws Exception {
        reply.findViewById(R.id.ib_add_picture).performClick();
        Intent albumIntent = Shadows.shadowOf(reply).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // Child 1 is the cell tapped below, so the wait lasts until the grid has at least two
        // children.
        for (int i = 0; i < 100 && grid.getChildCount() <= 1; i++) {
            AppScreens.pump(50);
        }
        grid.getChildAt(1).findViewById(R.id.toggle_button).performClick();
        album.findViewById(R.id.ok_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(album);
        // Handing the album's result back lets the reply screen attach the chosen picture, and the
        // idle lets it process it.
        Shadows.shadowOf(reply).receiveResult(albumIntent, shadow.getResultCode(), shadow.getResultIntent());
        AppScreens.idle(100);
    }
}
