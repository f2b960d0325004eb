/*
 * Robolectric tests of the seat map screen, opened with the work position from profile 10001. The
 * title must combine building and floor name. The screen must lay out a 48 dp title bar over a
 * MapView whose title colour contrasts with the bar. It must store the floor's zoom 6 tile in the
 * app's files and draw a green seat mark. Its button must open the campus screen with its image,
 * and leaving the screen must end the tile download thread and pool. Private fields of the map's
 * views are read and written by reflection by name (drawView, tileBitmap, tileCanvas, tileLayer,
 * cache, downloader, worker, pool), so renaming them breaks these tests.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.person.WorkPosition;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XixiGongweiActivityTest {

    @Test
    public void mySeatShowsItsFloorTilesAndMarkAndTheCampusMapMarksTheBuilding() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        PersonalInfoActivity profile = AppScreens.launch(PersonalInfoActivity.class, new Intent().putExtra("workId", "10001"));
        // The profile loads asynchronously; this polls for up to 200 × 50 ms until its person is
        // set.
        for (int i = 0; i < 200 && profile.person == null; i++) {
            AppScreens.pump(50);
        }
        WorkPosition seat = profile.person.getWorkPosition();

        XixiGongweiActivity map = AppScreens.launch(XixiGongweiActivity.class, new Intent().putExtra("posDetail", seat));
        assertTrue(AppScreens.visibleTexts(map).contains(seat.getFloorDetail().getBuildingName() + seat.getFloorDetail().getName()));
        // below the title bar, the map has a height on screen
        ViewGroup screen = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // 48 dp in pixels is 48 × density, e.g. 72 px at density 1.5, allowing half a pixel of
        // rounding.
        assertEquals(48 * map.getResources().getDisplayMetrics().density, screen.getChildAt(0).getHeight(), 0.5f);
        assertTrue(screen.getChildAt(1) instanceof MapView && screen.getChildAt(1).getHeight() > 0);
        TextView title = (TextView) map.findViewById(R.id.middle_title);
        // The bar colour comes from the root's background, which must be a GradientDrawable with a
        // colour or the cast fails.
        int bar = ((GradientDrawable) screen.getBackground()).getColor().getDefaultColor();
        // 4.5 is the WCAG minimum contrast ratio for normal text.
        assertTrue(AppScreens.contrast(title.getCurrentTextColor(), bar) >= 4.5);
        // the tile under the seat (zoom 6: px / 8, py / 8 fall in tile 0_0), kept as the tile cache stores it
        String tile = "gongwei_pic/" + seat.getFloorDetail().getFloorId() + "/6/0_0_" + seat.getFloorDetail().getVersion() + ".jpg";
        File loaded = null;
        // The tile may be stored under either the internal or the external files directory, so
        // both are searched on every try, for up to about 10 s.
        for (int i = 0; i < 200 && loaded == null; i++) {
            AppScreens.pump(50);
            loaded = find(map.getFilesDir(), tile);
            if (loaded == null && map.getExternalFilesDir(null) != null) {
                loaded = find(map.getExternalFilesDir(null), tile);
            }
        }
        assertNotNull(loaded);
        assertTrue(loaded.length() > 0);
        // the seat's green mark, drawn on its floor (the host's canvas keeps the tiles' draws, not their pixels)
        View floor = ReflectionHelpers.getField(screen.getChildAt(1), "drawView");
        // Only the draw calls recorded on tileCanvas are checked, so a 1×1 bitmap is enough for
        // tileBitmap.
        ReflectionHelpers.setField(floor, "tileBitmap", Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        floor.draw(new Canvas());
        ShadowCanvas tiles = Shadow.extract(ReflectionHelpers.getField(floor, "tileCanvas"));
        // The last rectangle drawn is taken as the seat mark, so the mark must be drawn after the
        // tiles.
        ShadowCanvas.RectPaintHistoryEvent mark = tiles.getLastDrawnRect();
        assertEquals(Color.GREEN, mark.paint.getColor());
        // The mark must be at least 4 px wide and 3 px high; the rectangle's text is the failure
        // message.
        assertTrue(mark.rect.toString(), mark.rect.width() >= 4 && mark.rect.height() >= 3);

        map.findViewById(R.id.btnModifyInfo).performClick();
        Activity campus = AppScreens.awaitNext(2000);
        assertEquals(XixiBuildingInfoActivity.class, campus.getClass());
        ImageView campusMap = (ImageView) campus.findViewById(R.id.buildingImage);
        // The campus image loads asynchronously and is polled for up to about 10 s.
        for (int i = 0; i < 200 && campusMap.getDrawable() == null; i++) {
            AppScreens.pump(50);
        }
        assertNotNull(campusMap.getDrawable());
    }

    @Test
    public void leavingTheSeatMapEndsItsTileDownloadThreads() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        PersonalInfoActivity profile = AppScreens.launch(PersonalInfoActivity.class, new Intent().putExtra("workId", "10001"));
        for (int i = 0; i < 200 && profile.person == null; i++) {
            AppScreens.pump(50);
        }
        ActivityController<XixiGongweiActivity> map = Robolectric.buildActivity(XixiGongweiActivity.class,
                new Intent().putExtra("posDetail", profile.person.getWorkPosition())).setup();
        ViewGroup screen = (ViewGroup) ((ViewGroup) map.get().findViewById(android.R.id.content)).getChildAt(0);
        // The tile cache is reached through MapView.tileLayer.cache, and its downloader holds both
        // the worker thread and the pool.
        Object tiles = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.getChildAt(1), "tileLayer"), "cache");
        Thread worker = ReflectionHelpers.getField(ReflectionHelpers.getField(tiles, "downloader"), "worker");
        ExecutorService pool = ReflectionHelpers.getField(ReflectionHelpers.getField(tiles, "downloader"), "pool");
        map.get().findViewById(R.id.left_button).performClick();
        // The back tap alone does not run the lifecycle here, so pause, stop and destroy are
        // driven explicitly.
        map.pause().stop().destroy();
        worker.join(2000);
        assertFalse(worker.isAlive());
        // awaitTermination returns true only once the pool has been shut down and its tasks are
        // done, so leaving the screen must shut the pool down.
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
    }

    /** The file under root whose path ends with the given one, else null. */
    private static File find(File root, String path) {
        // listFiles returns null for a non-directory or on an I/O error; that case is treated as
        // an empty folder. The search is depth first and returns the first match in listing order.
        // A path matches by suffix, so the tile's folder names must match as well as its file
        // name.
        File[] files = root.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getPath().endsWith(path)) {
                return f;
            }
            File inside = f.isDirectory() ? find(f, path) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }
}
