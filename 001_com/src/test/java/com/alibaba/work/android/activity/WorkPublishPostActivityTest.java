/*
 * Tests the share tab's publish screen end to end: album pictures, voice recording, public and
 * private posts, blank text, pressing the voice button again, and recovery from failed publishes.
 * mainScreen signs in and selects tab 1, and publishScreen opens the editor from there. photos
 * writes two JPEGs into the camera folder, pickInAlbum chooses them, and recordVoice fills the
 * recorder's file with an AMR header. publishAndReadFeed hands the editor's result back to the
 * main activity by hand, then polls the feed until the new post sits right after the header. Posts
 * created during a test are removed with serverCall, the first one in a finally block.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkPublishPostActivityTest {

    @Test
    public void postWithTwoAlbumPicturesAndVoiceShowsFirstInTheFeedPublicByDefaultPrivateWhenChosen() throws Exception {
        // The pictures must exist before the album opens, so the grid has them to pick.
        photos();
        WorkMainFragmentActivity main = mainScreen();
        WorkPublishPostActivity publish = publishScreen(main);
        assertTrue(AppScreens.visibleTexts(publish).containsAll(Arrays.asList("返回", "发布", "公开", "私密")));
        pickInAlbum(publish, 2);
        recordVoice(publish, 3);
        ((EditText) publish.findViewById(R.id.edt_postContent)).setText("两张图片和一段语音");
        // Feed row 0 is a header, so publishAndReadFeed returns item 1, the newest post.
        PostEntity post = publishAndReadFeed(main, publish, "两张图片和一段语音");
        try {
            assertEquals("public", post.getScope());
            List<String> types = new ArrayList<String>();
            for (PostAttachment a : post.getAttachments()) {
                types.add(a.getType());
            }
            // Attachments follow the order they were added: both pictures first, then the voice
            // clip.
            assertEquals("[IMG, IMG, AUDIO]", types.toString());

            ListView list = feed(main);
            for (int i = 0; i < 100 && list.getLastVisiblePosition() < 1; i++) {
                AppScreens.pump(50);
            }
            // The loop above waits until feed position 1 is laid out; this turns that position
            // into a child index.
            View row = list.getChildAt(1 - list.getFirstVisiblePosition());
            row.findViewById(R.id.imgChild_1).performClick();
            PictureListShowActivity viewer = (PictureListShowActivity) AppScreens.awaitNext(1000);
            // Slot 1 opens the viewer on the second of the two pictures, shown as "2/2".
            assertEquals("2/2", ((TextView) viewer.findViewById(R.id.position_show)).getText().toString());
            for (int i = 0; i < 100 && !(viewer.touchViews[1].getDrawable() instanceof BitmapDrawable); i++) {
                AppScreens.pump(50);
            }
            assertTrue(viewer.touchViews[1].getDrawable() instanceof BitmapDrawable);

            publish = publishScreen(main);
            publish.findViewById(R.id.rdoPrivate).performClick();
            // Spaces alone are no content: nothing is sent.
            ((EditText) publish.findViewById(R.id.edt_postContent)).setText("   ");
            // Publishing with blank text only shows the toast, and the editor stays open for the
            // text set next.
            publish.findViewById(R.id.btn_publishPost).performClick();
            assertEquals("亲,请输入分享内容", ShadowToast.getTextOfLatestToast());
            ((EditText) publish.findViewById(R.id.edt_postContent)).setText("只给自己看");
            PostEntity second = publishAndReadFeed(main, publish, "只给自己看");
            // The private post is removed before its scope is asserted, so it is cleaned up even
            // if that assertion fails; the public post is removed in finally.
            serverCall("post/removePost.json?postId=" + second.getPostId());
            assertEquals("private", second.getScope());
        } finally {
            serverCall("post/removePost.json?postId=" + post.getPostId());
        }
    }

    @Test
    public void pressingAgainRightAfterReleasingKeepsTheFirstRecordingAndRecordsTheSecond() throws Exception {
        WorkPublishPostActivity publish = publishScreen(mainScreen());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish.findViewById(R.id.btn_insertVoice).performClick();
        View button = publish.findViewById(R.id.voiceRecord);
        // Presses, holds 3.5 s and releases, then presses again only 300 ms later; the first clip
        // must survive while the second press starts a new recording.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppScreens.idle(3500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppScreens.idle(300);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppScreens.idle(1500);
        // While the second press is held, the first clip's length still shows: a 3500 ms hold
        // reads as 4", the same seconds-plus-one rule recordVoice checks.
        assertTrue(AppScreens.visibleTexts(publish).contains("4\""));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppScreens.idle(1500);
        // After release, the second hold of 1500 ms reads as 2".
        assertTrue(AppScreens.visibleTexts(publish).contains("2\""));
    }

    @Test
    public void aPublishThatFailsClosesItsProgressAndCanBeSentAgain() throws Exception {
        photos();
        WorkPublishPostActivity publish = publishScreen(mainScreen());
        View button = publish.findViewById(R.id.btn_publishPost);
        ((EditText) publish.findViewById(R.id.edt_postContent)).setText("发不出去");
        // the text's request fails; then a picture's upload fails first; then the phone has no network
        for (int attempt = 0; attempt < 3; attempt++) {
            // State carries over between attempts: the picture picked on attempt 1 is still
            // attached on attempt 2, which also has the default network turned off.
            if (attempt == 1) {
                pickInAlbum(publish, 1);
            } else if (attempt == 2) {
                Shadows.shadowOf((ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
            }
            // Clearing toasts first means showedToast below sees only this attempt's message.
            ShadowToast.reset();
            AppScreens.offline(() -> {
                button.performClick();
                // The progress dialog must be up while the request runs, closed after it fails,
                // and the button clickable again for the next attempt.
                assertTrue(publish.progressDialog.isShowing());
                AppScreens.pump(1000);
            });
            assertFalse("attempt " + attempt, publish.progressDialog.isShowing());
            assertTrue(button.isClickable() && ShadowToast.showedToast("分享失败."));
        }
    }

    /** A signed-in call to the stand-in server, as a tidy-up after a test; asserts it went through. */
    public static void serverCall(String pathAndQuery) throws Exception {
        // The token is appended with &, so pathAndQuery must already carry a ? query, as in
        // "post/removePost.json?postId=..."; the token is the application's static one, set by
        // sign-in.
        HttpURLConnection call = (HttpURLConnection) new URL(ServerConfig.apiUrl + "/v1/" + pathAndQuery
                + "&accessToken=" + XyjApplication.accessToken).openConnection();
        call.setRequestMethod("POST");
        assertEquals(200, call.getResponseCode());
    }

    /** A new user signed in as zhangsan, on the share tab. */
    public static WorkMainFragmentActivity mainScreen() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        AppScreens.frontTask(main);
        // tabHost is static, so the tab is selected through the class, not through the activity
        // instance.
        WorkMainFragmentActivity.tabHost.setCurrentTab(1);
        AppScreens.pump(300);
        return main;
    }

    /** Taps the share tab's edit button; the publish screen it opens. */
    public static WorkPublishPostActivity publishScreen(WorkMainFragmentActivity main) throws Exception {
        main.findViewById(R.id.imgbtn_edit).performClick();
        return (WorkPublishPostActivity) AppScreens.awaitNext(1000);
    }

    /** Taps the pictures button, picks the first {@code count} pictures of the album and taps done. */
    public static void pickInAlbum(WorkPublishPostActivity publish, int count) throws Exception {
        publish.findViewById(R.id.btn_updatefils).performClick();
        // The album is started for a result. The test builds it from the captured intent and later
        // hands its result back to the publish screen by hand with receiveResult.
        Intent albumIntent = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // Picking starts at child 1, so more than count children must exist; for example, count 2
        // waits for at least 3 children and toggles children 1 and 2.
        for (int i = 0; i < 100 && grid.getChildCount() <= count; i++) {
            AppScreens.pump(50);
        }
        for (int i = 1; i <= count; i++) {
            grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
        }
        // The done button shows the number picked out of 9, such as "完成\n2/9" for two pictures.
        assertEquals("完成\n" + count + "/9", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
        album.findViewById(R.id.ok_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(album);
        Shadows.shadowOf(publish).receiveResult(albumIntent, shadow.getResultCode(), shadow.getResultIntent());
        AppScreens.idle(100);
    }

    /** A red and a blue picture in the device's camera folder, where the album looks first; red the newer. */
    public static List<File> photos() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        List<File> files = new ArrayList<File>();
        java.awt.Color[] colors = {java.awt.Color.RED, java.awt.Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colors[i]);
            g.fillRect(0, 0, 320, 240);
            File file = new File(camera, "photo" + i + ".jpg");
            ImageIO.write(image, "jpg", file);
            // Each later file is backdated one more minute: photo0 (red) keeps the current time
            // and photo1 (blue) is a minute older, so red is the newer.
            file.setLastModified(System.currentTimeMillis() - i * 60000);
            files.add(file);
        }
        return files;
    }

    /** Holds the voice button for the given seconds; the microphone's clip lands where the recorder writes. */
    private static void recordVoice(WorkPublishPostActivity publish, int seconds) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish.findViewById(R.id.btn_insertVoice).performClick();
        View button = publish.findViewById(R.id.voiceRecord);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held half a second past the requested seconds, and the label must read
        // seconds plus one; with 3 seconds that is a 3500 ms hold and "4\"".
        AppScreens.idle(seconds * 1000 + 500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppScreens.idle(1500);
        assertTrue(AppScreens.visibleTexts(publish).contains(seconds + 1 + "\""));
        // Writes an AMR header and 2000 zero bytes to the recorder's output path, so the publish
        // step has a clip file of that format to upload.
        FileOutputStream out = new FileOutputStream(publish.audioPath);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.write(new byte[2000]);
        out.close();
    }

    /** Taps publish, hands the result back to the share tab and waits for the feed to show the post first. */
    private static PostEntity publishAndReadFeed(WorkMainFragmentActivity main, WorkPublishPostActivity publish, String content)
            throws Exception {
        publish.findViewById(R.id.btn_publishPost).performClick();
        // After a successful publish the editor finishes; this waits for at most 200 rounds of
        // pump(50).
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            AppScreens.pump(50);
        }
        ShadowActivity shadow = Shadows.shadowOf(publish);
        // The editor's result is delivered to the main activity by hand, using the editor's own
        // intent as the request.
        Shadows.shadowOf(main).receiveResult(publish.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        for (int i = 0; i < 200; i++) {
            AppScreens.pump(50);
            ListView list = feed(main);
            // The list may not exist yet while the share fragment builds its children; item 0 is
            // the header, so the new post must be item 1.
            if (list != null && list.getAdapter().getCount() > 1
                    && content.equals(((PostEntity) list.getAdapter().getItem(1)).getContent())) {
                return (PostEntity) list.getAdapter().getItem(1);
            }
        }
        throw new AssertionError(content + " is not first in the feed");
    }

    /** The share tab's "all" feed list, header first. */
    private static ListView feed(WorkMainFragmentActivity main) {
        // Finds the share fragment by the current tab's tag, then looks among its child fragments
        // for the PostListFragment whose type argument is allPostMsg; returns null if there is
        // none.
        Fragment share = main.getSupportFragmentManager().findFragmentByTag(WorkMainFragmentActivity.tabHost.getCurrentTabTag());
        for (Fragment f : share.getChildFragmentManager().getFragments()) {
            if (f instanceof PostListFragment && "allPostMsg".equals(f.getArguments().getString("type"))) {
                return (ListView) ((PostListFragment) f).pullRefreshList.getRefreshableView();
            }
        }
        return null;
    }
}
