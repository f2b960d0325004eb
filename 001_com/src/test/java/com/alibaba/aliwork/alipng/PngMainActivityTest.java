/*
 * Robolectric tests of the indoor map screen, signed in against the server AppScreens runs. They
 * cover floor display and the floor picker, place search by name and alias, and a route to a
 * colleague's seat with its step pager and route marks. The map's GL renderer never runs under
 * Robolectric, so drawUntilLoaded and draw call its surface and frame callbacks directly and then
 * pump the main looper for what a frame posted. Every screen built by open is recorded in screens,
 * and closeScreens takes them all down after each test. waitFor pumps until a condition holds or
 * about ten seconds pass.
 */
package com.alibaba.aliwork.alipng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.SearchUserAdapter;
import com.alibaba.work.android.calendar.widget.WheelView;
import com.alibaba.aliwork.alipng.pathsearch.data.RouteMark;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.JniGLMap;
import com.taobao.aliglmap.mapview.PoiMapCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PngMainActivityTest {

    /**
     * Controllers of every screen opened through open, kept so they can be torn down after each
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    /** The map locates while it is shown, through the app's own locator service. */
    @Before
    public void locatorPhone() {
        AppScreens.locatorPhone();
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy in lifecycle order, so each screen can unbind what it bound.
            screen.pause().stop().destroy();
        }
        // the system then ends the locator service the screens unbound
        AppScreens.pump(100);
        // Cleared so that this system property does not carry into the next test in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void theMapShowsTheBuildingsFloorsAndThePickerChangesTheFloor() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        PngMainActivity map = openMap(AppScreens.awaitNext(10000));
        // Floor data is only loaded once frames are drawn, so every floor check comes after this.
        JniGLMap gl = drawUntilLoaded(map);
        assertEquals("[1F, 2F]", floorNames(map));
        assertEquals("2F", map.mapState.getFloorInfo().currentFloor.name);
        assertEquals("示例园区3号楼 2楼", text(map, R.id.detail_floor));
        // with no place selected, the zoom column stays at the bottom, clear of 搜索 and help
        View zoom = (View) map.findViewById(R.id.btn_zoomin).getParent();
        // The zoom column's top is at or below the top bar's bottom, so the two do not overlap.
        assertTrue(zoom.getTop() >= map.findViewById(R.id.topview).getBottom());

        map.findViewById(R.id.btn_floors_selector).performClick();
        View picker = map.findViewById(R.id.select_floor);
        assertTrue(picker.isShown());
        // the picker opens on building 3 at its floor "2" (index 4 of 7, 6, 5, 4, 3, 2, 1); 1 is last
        assertEquals(4, ((WheelView) map.findViewById(R.id.whell_floor)).getCurrentItem());
        ((WheelView) map.findViewById(R.id.whell_floor)).setCurrentItem(6);
        // Completing applies the wheel's floor, and the following draw lets the GL frame switch to
        // it.
        map.findViewById(R.id.btn_complete).performClick();
        draw(gl);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("1F", map.mapState.getFloorInfo().currentFloor.name);
        assertEquals("示例园区3号楼 1楼", text(map, R.id.detail_floor));
    }

    @Test
    public void aSearchFindsPlacesByNameAndAliasAndSelectingOneShowsItOnItsFloor() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        PngMainActivity map = openMap(AppScreens.awaitNext(10000));
        JniGLMap gl = drawUntilLoaded(map);
        map.findViewById(R.id.btn_search).performClick();
        // Lets the search panel open before any text is entered.
        AppScreens.idle(100);
        // "wc" is an alias of the washrooms in the alias list (the asset alias.json)
        ((EditText) map.findViewById(R.id.edit)).setText("wc");
        final ListView results = (ListView) map.findViewById(R.id.list_search);
        // Results arrive asynchronously, so the count is awaited rather than read once.
        waitFor(() -> results.getCount() == 2);
        // the washrooms of both floors; the one on 1F is taken
        int f1 = ((POIInfo) results.getItemAtPosition(0)).floor == 1 ? 0 : 1;
        // The test does not depend on row order: f1 is whichever of the two rows is on floor 1.
        POIInfo washroom = (POIInfo) results.getItemAtPosition(f1);
        assertEquals("洗手间", washroom.nameCN);
        assertEquals(1, washroom.floor);
        assertEquals("洗手间", ((POIInfo) results.getItemAtPosition(1 - f1)).nameCN);
        ((EditText) map.findViewById(R.id.edit)).setText("A3-2");
        // A different query replaces the results, and the A3-2- names show the list was actually
        // refreshed.
        waitFor(() -> results.getCount() == 2 && ((POIInfo) results.getItemAtPosition(0)).nameCN.startsWith("A3-2-"));
        ((EditText) map.findViewById(R.id.edit)).setText("wc");
        // Searching "wc" again must put the same floor-1 washroom back at row f1.
        waitFor(() -> results.getCount() == 2 && "洗手间".equals(((POIInfo) results.getItemAtPosition(f1)).nameCN)
                && ((POIInfo) results.getItemAtPosition(f1)).floor == 1);

        // Rows must exist as laid-out children before one can be clicked.
        waitFor(() -> results.getChildCount() == 2);
        results.getChildAt(f1).performClick();
        AppScreens.idle(100);
        // Selecting a place switches floor during the next frame.
        draw(gl);
        assertEquals("1F", map.mapState.getFloorInfo().currentFloor.name);
        assertTrue(map.findViewById(R.id.bottomview).isShown());
        assertEquals("洗手间", text(map, R.id.text_pos));
        assertTrue(AppScreens.visibleTexts(map).contains("去这里"));
        // the search is saved for zhangsan (10001) at the indoor portal, over https
        waitFor(() -> Data.list("indoorSearches").stream().anyMatch(o -> "10001".equals(((JSONObject) o).getString("workId"))
                && "洗手间".equals(((JSONObject) o).getString("name"))));
    }

    @Test
    public void aRouteToAColleaguesSeatShowsItsStepsAndARouteMarkShowsItsStep() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        PngMainActivity map = openSeat(AppScreens.awaitNext(10000), "李四");
        JniGLMap gl = drawUntilLoaded(map);
        assertEquals("1F", map.mapState.getFloorInfo().currentFloor.name);
        assertEquals("李四的工位", text(map, R.id.text_pos));
        // the locator finds me on 2F, at my own seat A3-2-015, from the beacons heard there
        for (int i = 0; i < 200 && map.mapState.getLocation() == null; i++) {
            // Feeds the locator two beacon readings per round until the map reports a location,
            // for up to 200 rounds.
            AppScreens.hearBeacons(0x23, -60, 0x24, -80);
        }
        // The locator reports 2F as layer 3, so its layers and the floor names are numbered
        // differently.
        assertEquals(3, map.mapState.getLocation().layer);

        // Asks for a route from the current location to the selected seat; the step pager appears
        // once the route is ready.
        map.findViewById(R.id.btn_gohere).performClick();
        AppScreens.idle(100);
        final View pager = map.findViewById(R.id.pager_container);
        waitFor(() -> pager.isShown());
        draw(gl);
        ViewPager steps = (ViewPager) map.findViewById(R.id.view_pager);
        // The route changes floor once, from 2F down to the seat on 1F, in two pager steps, and
        // the map starts on the first step's floor.
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals(0, steps.getCurrentItem());
        assertEquals("2F", map.mapState.getFloorInfo().currentFloor.name);
        List<String> texts = AppScreens.visibleTexts(map);
        // Passing texts.toString() as the message lists every visible text when the check fails.
        assertTrue(texts.toString(), texts.contains("乘电梯下1楼"));
        assertTrue(texts.toString(), texts.contains("终点: A3-1-003"));

        map.findViewById(R.id.btn_detail).performClick();
        AppScreens.idle(100);
        ListView list = (ListView) map.findViewById(R.id.listview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i).toString());
        }
        // The detail list holds the start, the walk to the elevator, the ride and the end seat.
        assertEquals("[起点（我的位置）, 前往电梯, 乘电梯到达1楼, 终点(A3-1-003)]", names.toString());
        assertTrue(text(map, R.id.text_distance).startsWith("距离约："));
        map.findViewById(R.id.btn_back).performClick();
        AppScreens.idle(100);
        // Going back from the detail list and drawing a frame leaves the overlay ready to be
        // tapped.
        draw(gl);

        // Tapping the route mark moves the pager to the other step and the map to that step's
        // floor; the second tap moves both back.
        tapRouteMark(map);
        draw(gl);
        steps = (ViewPager) map.findViewById(R.id.view_pager);
        assertEquals(1, steps.getCurrentItem());
        assertEquals("1F", map.mapState.getFloorInfo().currentFloor.name);
        tapRouteMark(map);
        draw(gl);
        assertEquals(0, steps.getCurrentItem());
        assertEquals("2F", map.mapState.getFloorInfo().currentFloor.name);
    }

    /** A colleague's profile, from the people search, and a tap on the seat there. */
    private PngMainActivity openSeat(Activity main, String name) throws Exception {
        main.findViewById(R.id.search_box).performClick();
        Activity search = open(AppScreens.awaitStarted(2000));
        ((EditText) search.findViewById(R.id.search_et)).setText(name);
        final ListView[] people = new ListView[1];
        // The people list is found by its adapter class, and people[0] carries it out of the
        // lambda, which cannot assign a local variable.
        waitFor(() -> (people[0] = list(search.getWindow().getDecorView(), SearchUserAdapter.class)) != null && people[0].getChildCount() > 0);
        people[0].performItemClick(people[0].getChildAt(0), 0, 0);
        final Activity profile = open(AppScreens.awaitStarted(2000));
        // The profile's seat loads asynchronously, and the "A3" prefix shows it has arrived.
        waitFor(() -> text(profile, R.id.tv_xixigongwei_value).startsWith("A3"));
        profile.findViewById(R.id.relative_xixigongwei).performClick();
        return (PngMainActivity) open(AppScreens.awaitStarted(2000));
    }

    private static ListView list(View view, Class<?> adapter) {
        // Depth-first search for the first ListView whose adapter is of the given class. A
        // ViewGroup that is not shown is not searched, though a matching ListView is returned even
        // when it is hidden itself.
        if (view instanceof ListView && adapter.isInstance(((ListView) view).getAdapter())) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the route's floor change mark: the map's overlay draws its markers (on a canvas, as its
     * surface would), then a finger goes down and up on the mark.
     */
    private static void tapRouteMark(PngMainActivity map) {
        // mapOverlay is private in the map view, so it is read by reflection; drawing one frame
        // first lays out the mark rects read below.
        View overlay = ReflectionHelpers.getField(map.findViewById(R.id.aliglmap_mapview), "mapOverlay");
        // The canvas has the overlay's size, so mark rects line up with touch coordinates.
        Bitmap frame = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        ReflectionHelpers.callInstanceMethod(overlay, "drawFrame", ReflectionHelpers.ClassParameter.from(Canvas.class, new Canvas(frame)));
        Set<PoiMapCell> marks = ReflectionHelpers.getField(overlay, "mMarkMapCells");
        for (PoiMapCell mark : marks) {
            if (mark instanceof RouteMark) {
                float x = mark.rect.centerX();
                float y = mark.rect.centerY();
                // A down at time 0 and an up at 10 at the mark's center make a tap, and only the
                // first RouteMark found is tapped.
                overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no route mark on the map");
    }

    /** The app center's indoor map item, as a tap opens it. */
    private PngMainActivity openMap(Activity main) throws Exception {
        // openApp gives the intent that a tap on the app center item starts.
        return (PngMainActivity) open(AppScreens.openApp(main, "室内地图"));
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Plays the GL thread of the map view (its surface comes, then frames are drawn), which
     * Robolectric never runs, until the map data is read and its floor loaded.
     */
    private static JniGLMap drawUntilLoaded(final PngMainActivity map) throws Exception {
        View mapView = map.findViewById(R.id.aliglmap_mapview);
        // mRender is private and is reached by reflection so its renderer callbacks can be driven.
        JniGLMap gl = ReflectionHelpers.getField(mapView, "mRender");
        // The callbacks get null GL objects and run in renderer order: created, changed, then
        // frames.
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());
        // Floors are read before any frame, and the loading panel stays up until the first frame
        // is drawn.
        waitFor(() -> map.mapState.getFloorInfo().floors != null);
        assertTrue(map.findViewById(R.id.loading).isShown());
        assertEquals("地图数据加载中...", text(map, R.id.text_loading));
        draw(gl);
        assertEquals(View.GONE, map.findViewById(R.id.loading).getVisibility());
        return gl;
    }

    /** One frame of the GL thread, then what it posted. */
    private static void draw(JniGLMap gl) throws Exception {
        gl.onDrawFrame(null);
        // Work the frame posted to the main thread runs during this pump.
        AppScreens.pump(100);
    }

    private static String floorNames(PngMainActivity map) {
        List<String> names = new ArrayList<String>();
        for (com.alibaba.aliwork.alipng.model.BuildingFloor f : map.mapState.getFloorInfo().floors) {
            names.add(f.name);
        }
        return names.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sets a deadline 10000 ms ahead; the condition is checked before each pump, so one that
        // is already true returns without pumping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Pumping lets posted work and server answers arrive between checks.
            AppScreens.pump(50);
        }
    }
}
