/*
 * Signs a user in, writes three blank 240x240 PNGs into the app cache, and registers a content
 * provider under the media store authority, so that every media-store query returns those files as
 * thumbnail rows. It then opens the picture wall with the boolean extra "PUTS" set to true and
 * taps the second grid cell. It checks the done button's count label, the selection strip's size
 * and the button heights. Done must finish the wall with result 250 and a "picList" holding only
 * the second file's path. A second launch checks that cancel alone finishes the screen.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotographWallActivityTest {

    @Test
    public void theWallShowsThePhonesPicturesReturnsThePickedOneOnDoneAndCancelCloses() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // the phone's media store, as the host has it: three pictures (the first lies under the camera tile)
        final String[] paths = new String[3];
        for (int i = 0; i < paths.length; i++) {
            // The files sit in the app's cache dir, so each path is a real file that can be
            // decoded; index i names them photo0.png to photo2.png.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // Each bitmap is compressed losslessly (quality 100), and the stream is closed before
            // the path is stored, so the file is complete before any query can hand it out.
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths[i] = file.getPath();
        }
        // This is registered before the wall is launched, so the wall's first media-store query
        // already finds the three pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The query ignores uri, projection, selection, args and order, so any media-store
                // query gets the same cursor with only the IMAGE_ID and DATA columns.
                MatrixCursor thumbnails = new MatrixCursor(new String[]{Thumbnails.IMAGE_ID, Thumbnails.DATA});
                for (int i = 0; i < paths.length; i++) {
                    // Image IDs are 1-based: row i gets ID i + 1, so photo1.png has ID 2.
                    thumbnails.addRow(new Object[]{i + 1, paths[i]});
                }
                return thumbnails;
            }

            @Override
            public boolean onCreate() {
                // Returning true reports the provider as loaded; the write and type methods below
                // do nothing and return null or 0.
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });

        PhotographWallActivity wall = AppScreens.launch(PhotographWallActivity.class, new Intent().putExtra("PUTS", true));
        GridView grid = (GridView) wall.findViewById(R.id.pic_gridview);
        // At least two cells are needed because the second one is tapped; the message carries the
        // actual count.
        assertTrue(grid.getChildCount() + " pictures shown", grid.getChildCount() >= 2);
        // Equal tops mean that the first two cells share a row.
        assertEquals("pictures side by side", grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // Position and ID 1 are passed; the result is later asserted to be paths[1].
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Button done = (Button) wall.findViewById(R.id.select_pic);
        // The label shows the picked count over a limit of 9, so one pick reads 1/9.
        assertEquals("完成\n1/9", done.getText().toString());
        // Idling lets the strip lay out its new item before its children are counted.
        AppScreens.idle(100);
        HorizontalListView strip = (HorizontalListView) wall.findViewById(R.id.picGalerry);
        assertEquals(1, strip.getChildCount());
        // The thumbnail in the strip must fill the strip's full height.
        assertEquals(strip.getHeight(), strip.getChildAt(0).findViewById(R.id.image_item).getHeight());
        assertTrue(done.getHeight() > 0 && wall.findViewById(R.id.cancel).getHeight() > 0);
        done.performClick();
        // The picked paths come back as a string array list extra under "picList", with result
        // code 250.
        assertEquals(250, shadowOf(wall).getResultCode());
        assertEquals(Arrays.asList(paths[1]), shadowOf(wall).getResultIntent().getStringArrayListExtra("picList"));
        assertTrue(wall.isFinishing());

        // This is a fresh activity with the same intent, so cancel is tested with nothing picked.
        Activity again = AppScreens.launch(PhotographWallActivity.class, new Intent().putExtra("PUTS", true));
        again.findViewById(R.id.cancel).performClick();
        assertTrue(again.isFinishing());
    }
}
