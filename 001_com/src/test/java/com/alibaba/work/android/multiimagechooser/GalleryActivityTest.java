/*
 * Checks the publish screen's picture wall through the gallery. Two album pictures are picked, and
 * the first is opened in GalleryActivity and deleted there. The result handed back must leave only
 * the second picture on the wall. items() joins the wall adapter's items into one string, so both
 * content and order are compared at once.
 */
package com.alibaba.work.android.multiimagechooser;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkPublishPostActivity;
import com.alibaba.work.android.activity.WorkPublishPostActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void twoPicturesPickedInTheAlbumPreviewedOneDeletedLeavesTheOtherOnThePublishScreen() throws Exception {
        List<File> photos = WorkPublishPostActivityTest.photos();
        WorkPublishPostActivity publish = WorkPublishPostActivityTest.publishScreen(WorkPublishPostActivityTest.mainScreen());
        WorkPublishPostActivityTest.pickInAlbum(publish, 2);
        GridView wall = (GridView) publish.findViewById(R.id.pic_wall);
        // The two picked paths in pick order, followed by camera_default as the wall's last item.
        assertEquals(photos.get(0).getPath() + photos.get(1).getPath() + "camera_default", items(wall));

        wall.performItemClick(wall.getChildAt(0), 0, 0);
        // The tap starts the gallery for a result. The recorded intent builds the activity, so its
        // result can later be fed back to the publish screen.
        Intent galleryIntent = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        TextView page = (TextView) gallery.findViewById(R.id.pageInfo);
        assertEquals("1/2", page.getText().toString());
        View delete = gallery.findViewById(R.id.delete_choice);
        // The delete control must be shown and at least 48dp tall, converted to pixels by the
        // display density. At density 2.0, for example, it needs 96 px.
        assertTrue(delete.isShown() && delete.getHeight() >= 48 * gallery.getResources().getDisplayMetrics().density);
        delete.performClick();
        AppScreens.idle(100);
        // With one of the two pictures deleted, the counter moves from 1/2 to 1/1.
        assertEquals("1/1", page.getText().toString());
        // Back finishes the gallery with its result. receiveResult below hands that result to the
        // publish screen.
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gallery.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(gallery);
        Shadows.shadowOf(publish).receiveResult(galleryIntent, shadow.getResultCode(), shadow.getResultIntent());
        AppScreens.idle(100);
        // Only the second picture remains, still followed by camera_default.
        assertEquals(photos.get(1).getPath() + "camera_default", items(wall));
    }

    private static String items(GridView wall) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < wall.getAdapter().getCount(); i++) {
            b.append(wall.getAdapter().getItem(i));
        }
        return b.toString();
    }
}
