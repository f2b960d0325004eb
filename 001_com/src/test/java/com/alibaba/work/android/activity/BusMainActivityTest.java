/*
 * Robolectric tests of the shuttle bus feature, opened from the app center after signing in. The
 * tests cover area choice, routes grouped by brand, a favourite route, a location-based area
 * switch, stations with departures, pull to refresh, and live bus markers on the map. Each
 * expectation is fetched from the same server through the app's RouteApi by the server helper,
 * which runs a Call with a ResultHandler and pumps until a reply arrives. What the screens show is
 * read by rendering adapter rows in rows and grouping them by section header in awaitRoutes. The
 * main field caches the signed-in main screen, so only the first openBus in a test signs in.
 */
package com.alibaba.work.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.aliwork.api.RouteApi;
import com.alibaba.aliwork.framework.domains.alibus.AreaDomain;
import com.alibaba.aliwork.framework.domains.alibus.AreaDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomain;
import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomainResult;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Overlay;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusMainActivityTest {

    @Test
    public void theBusListsTheServersAreasAndEachAreasRoutesByBrand() throws Exception {
        BusMainActivity bus = openBus();
        List<AreaDomain> areas = serverAreas();
        // Area 1 is the area the bus opens on, so its server routes are the first expectation.
        assertEquals(serverRoutes(1), awaitRoutes(bus, serverRoutes(1)));

        bus.findViewById(R.id.busAreaSelect).performClick();
        assertTrue(bus.areaPopup.isShowing());
        ListView areaList = (ListView) bus.areaPopup.getContentView().findViewById(R.id.system_list);
        List<String> names = new ArrayList<String>();
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < areas.size(); i++) {
            // The popup's rows are Strings and must list the server's area names in the server's
            // order.
            names.add((String) areaList.getItemAtPosition(i));
            expected.add(areas.get(i).getName());
        }
        assertEquals(expected, names);

        // The second area is picked, so the server must return at least two areas.
        AreaDomain other = areas.get(1);
        int at = names.indexOf(other.getName());
        areaList.performItemClick(null, at, areaList.getItemIdAtPosition(at));
        assertShowsArea(bus, other);
    }

    @Test
    public void aFavouriteRouteIsListedFirstWhenTheBusIsOpenedAgain() throws Exception {
        BusMainActivity bus = openBusOnItsRoutes();
        RouteInfoDomain route = bus.routes.get(0);
        ActivityController<BusMapActivity> map = openMap(openStations(bus, route));
        Button favourite = (Button) map.get().findViewById(R.id.btn_state);
        assertEquals("收藏", favourite.getText().toString());
        favourite.performClick();
        assertEquals("取消收藏", favourite.getText().toString());
        // The map screen is taken through pause, stop and destroy before the bus is opened a
        // second time.
        map.pause().stop().destroy();

        BusMainActivity again = openBus();
        Map<String, List<String>> expected = serverRoutes(1);
        List<String> favourites = new ArrayList<String>();
        favourites.add(route.getName());
        // awaitRoutes returns a HashMap, so this equality ignores where the favourites section
        // sits; the next assertion checks that the favourite route comes first.
        expected.put("我的收藏", favourites);
        assertEquals(expected, awaitRoutes(again, expected));
        assertEquals(route.getRouteId(), again.routes.get(0).getRouteId());
    }

    @Test
    public void aFixInAnotherDistrictOffersItsAreaAndSwitchesToIt() throws Exception {
        // A GPS fix is faked with city, city code and address extras; the permissions, the enabled
        // provider and the last known location let the bus screen read it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.1931);
        fix.setLongitude(120.1905);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("city", "杭州市");
        address.putString("cityCode", "179");
        address.putString("address", "浙江省杭州市滨江区网商路699号");
        fix.setExtras(address);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setLocationEnabled(true);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The latest dialog before opening is remembered, so a new dialog can be told apart from
        // an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        BusMainActivity bus = openBus();
        AreaDomain binjiang = null;
        // The last server area whose name contains the district name is the one expected after
        // switching; if none matches it stays null and assertShowsArea fails.
        for (AreaDomain area : serverAreas()) {
            if (area.getName().contains("滨江")) {
                binjiang = area;
            }
        }
        AlertDialog dialog = before;
        // The loop pumps up to 250 times, stopping as soon as a dialog other than the remembered
        // one appears.
        for (int i = 0; i < 250 && dialog == before; i++) {
            AppScreens.pump(20);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotEquals("no area switch offered", before, dialog);
        assertEquals("当前位置为杭州市,浙江省杭州市滨江区网商路699号。是否切换地点？",
                Shadows.shadowOf(dialog).getMessage().toString());
        // The positive button accepts the offered switch to the located area.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(100);
        assertShowsArea(bus, binjiang);
    }

    @Test
    public void aRouteShowsItsStationsAndTheServersDepartures() throws Exception {
        BusMainActivity bus = openBusOnItsRoutes();
        RouteInfoDomain route = bus.routes.get(0);
        BusStationActivity stations = openStations(bus, route);
        assertEquals(route.getName(), ((TextView) stations.findViewById(R.id.bus_route_title)).getText().toString());

        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < route.getPorts().size(); i++) {
            // Only the first station carries the section header, as rows writes it, e.g. ports A
            // and B give "站点 A" and "B".
            expected.add((i == 0 ? "站点 " : "") + route.getPorts().get(i).getDetailName());
        }
        // Each departure row is the departure time and the work state remark joined by a space,
        // the first one behind the shift header.
        List<StartTypeDomain> shifts = server(new Call<StartTypeDomainResult>() {
            void run(ResultHandler<StartTypeDomainResult> to) {
                RouteApi.getWorkShiftStateByRouteId(route.getRouteId(), to);
            }
        }).getContent();
        for (int i = 0; i < shifts.size(); i++) {
            expected.add((i == 0 ? "班次 " : "") + shifts.get(i).getDepartTime() + " " + shifts.get(i).getWorkStateRemark());
        }
        List<String> rows = null;
        // Starting from null, the loop pumps until the rendered rows equal the expectation or 250
        // pumps have passed.
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            AppScreens.pump(20);
            rows = rows(stations.listView, true);
        }
        assertEquals(expected, rows);
    }

    @Test
    public void aPullOnTheStationsEndsWhetherTheReloadComesOrFails() throws Exception {
        BusMainActivity bus = openBusOnItsRoutes();
        RouteInfoDomain route = bus.routes.get(0);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        BusStationActivity stations = openStations(bus, route);
        // The pull waits until there are more rows than ports, i.e. at least one departure has
        // loaded.
        for (int i = 0; i < 250 && rows(stations.listView, true).size() <= route.getPorts().size(); i++) {
            AppScreens.pump(20);
        }
        // The station list sits inside a PullToRefreshListView, which is its parent view.
        PullToRefreshListView pull = (PullToRefreshListView) stations.listView.getParent();
        AppScreens.pullDown(pull);
        assertTrue(pull.isRefreshing());
        // After a reload that succeeds, the refresh indicator must be gone within 1000 of pumping.
        AppScreens.pump(1000);
        assertFalse(pull.isRefreshing());

        // While offline the reload fails, and the refresh must still end; the check runs after
        // offline mode is left.
        AppScreens.offline(() -> {
            AppScreens.pullDown(pull);
            assertTrue(pull.isRefreshing());
            AppScreens.pump(1000);
        });
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theLiveMapShowsTheServersBusesAsTheyMove() throws Exception {
        BusMainActivity bus = openBusOnItsRoutes();
        RouteInfoDomain route = null;
        // There is no break, so the last route whose buses have positions on the server is used.
        for (RouteInfoDomain r : bus.routes) {
            if (!positions(r).isEmpty()) {
                route = r;
            }
        }
        assertNotNull("no bus of area 1 is on the road", route);
        ActivityController<BusMapActivity> map = openMap(openStations(bus, route));
        MapView mapView = (MapView) map.get().findViewById(R.id.bmapsView);

        // Positions are fetched just before and just after the marker appears, so the marker must
        // lie on the way between them.
        List<DevicePositionDomain> before = positions(route);
        OverlayItem first = awaitBus(mapView, route, null);
        List<DevicePositionDomain> after = positions(route);
        assertTrue(first + " is not where the server's bus was", between(first, before, after));
        // the next refresh moves the marker to where the server has the bus then
        OverlayItem moved = awaitBus(mapView, route, first);
        assertTrue(moved + " is not where the server's bus was", between(moved, after, positions(route)));
        // Coordinates are compared as a joined latitude and longitude string, so a move on either
        // axis counts.
        assertNotEquals(first.getPoint().getLatitudeE6() + "," + first.getPoint().getLongitudeE6(),
                moved.getPoint().getLatitudeE6() + "," + moved.getPoint().getLongitudeE6());
        map.pause().stop().destroy();
    }

    /** Signs in as zhangsan and opens the bus from the app center. */
    private BusMainActivity openBus() throws Exception {
        // JUnit makes a new instance for each test, so main is null at the start of each one and a
        // second openBus in the same test reuses the sign-in.
        if (main == null) {
            AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
            main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        }
        // The app center grid is on tab 4 of the main screen's static tab host.
        WorkMainFragmentActivity.tabHost.setCurrentTab(4);
        GridView grid = (GridView) main.findViewById(R.id.appCenter);
        // The loop pumps until the grid has items, up to 250 times.
        for (int i = 0; i < 250 && grid.getCount() == 0; i++) {
            AppScreens.pump(20);
        }
        for (int i = 0; i < grid.getCount(); i++) {
            if ("aliBus".equals(((AppItemDomain) grid.getItemAtPosition(i)).getCode())) {
                // setSelection scrolls the item into view; the click then turns the adapter
                // position into a child index, e.g. item 9 with first visible item 6 is child 3.
                grid.setSelection(i);
                AppScreens.idle(100);
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
                return (BusMainActivity) AppScreens.awaitNext(1000);
            }
        }
        // An app center without the bus item fails the test.
        throw new AssertionError("no bus in the app center");
    }

    /** openBus, once it shows the routes of the area it starts with. */
    private BusMainActivity openBusOnItsRoutes() throws Exception {
        BusMainActivity bus = openBus();
        awaitRoutes(bus, serverRoutes(1));
        return bus;
    }

    /** The main screen of this test's sign-in. */
    private WorkMainFragmentActivity main;

    /** Taps the route's row and returns the stations screen it opens. */
    private static BusStationActivity openStations(BusMainActivity bus, RouteInfoDomain route) throws Exception {
        int at = bus.routes.indexOf(route);
        // The position passed is one past the route's index in bus.routes, with no view and id 0.
        bus.routeListView.performItemClick(null, at + 1, 0);
        return (BusStationActivity) AppScreens.awaitNext(1000);
    }


    /** Taps the stations screen's map button and starts the map it opens. */
    private static ActivityController<BusMapActivity> openMap(BusStationActivity stations) throws Exception {
        stations.findViewById(R.id.btn_favorite).performClick();
        Intent intent = AppScreens.awaitStarted(1000);
        assertEquals(BusMapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BusMapActivity.class, intent).setup();
    }

    /** Waits until the route list shows the expected routes; what it shows: brand -> route names. */
    private static Map<String, List<String>> awaitRoutes(BusMainActivity bus, Map<String, List<String>> expected) throws Exception {
        // The loop pumps until the grouped rows equal the expectation or 250 pumps pass; the last
        // grouping is returned either way, so the caller's assertEquals shows the difference.
        Map<String, List<String>> shown = null;
        for (int i = 0; i < 250 && !expected.equals(shown); i++) {
            AppScreens.pump(20);
            shown = new HashMap<String, List<String>>();
            String brand = null;
            for (String row : rows(bus.routeListView, false)) {
                // A row with a header starts a new brand section, and the text after the separator
                // is its first route, e.g. "A | r1", "r2" give A -> [r1, r2]; a first row without
                // a header would leave brand null and throw.
                if (row.contains(" | ")) {
                    brand = row.substring(0, row.indexOf(" | "));
                    shown.put(brand, new ArrayList<String>());
                    row = row.substring(row.indexOf(" | ") + 3);
                }
                shown.get(brand).add(row);
            }
        }
        return shown;
    }

    /** The bus shows the area's name and its routes on the server. */
    private static void assertShowsArea(BusMainActivity bus, AreaDomain area) throws Exception {
        // The area's name must be shown first, then the routes must match that area's routes on
        // the server.
        assertEquals(area.getName(), bus.areaNameText.getText().toString());
        assertEquals(serverRoutes(area.getId()), awaitRoutes(bus, serverRoutes(area.getId())));
    }

    /** Each row of the list as the person sees it, its name on one or two lines: its section header, its texts. */
    private static List<String> rows(ListView list, boolean stations) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // The range skips the list's header and footer views, which the adapter returned by the
        // list counts among its items.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A fresh row is built for each position, since no convert view is passed.
            View row = adapter.getView(i, null, list);
            TextView header = (TextView) row.findViewById(R.id.sectionHeader);
            StringBuilder text = new StringBuilder();
            if (header.getVisibility() == View.VISIBLE) {
                // Station rows use a space and route rows use " | ", the separator awaitRoutes
                // splits on.
                text.append(header.getText()).append(stations ? " " : " | ");
            }
            TextView name = (TextView) row.findViewById(R.id.text1);
            // The row is measured at the list's exact width with an unspecified height and then
            // laid out, so the name's width and line count are real; the name must be wider than
            // zero and take at most two lines.
            row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            assertTrue(name.getText() + " is " + name.getWidth() + " px wide on " + name.getLineCount() + " lines",
                    name.getWidth() > 0 && name.getLineCount() <= 2);
            text.append(name.getText());
            CharSequence remark = ((TextView) row.findViewById(R.id.text3)).getText();
            // The remark is added only for station rows, and only when it is not empty.
            if (stations && remark.length() > 0) {
                text.append(" ").append(remark);
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Waits until the map holds a bus marker (not a station of the route) other than {@code not}. */
    private static OverlayItem awaitBus(MapView mapView, RouteInfoDomain route, OverlayItem not) throws Exception {
        // A bus is any marker whose title is not a station name and which is not the same object
        // as not.
        List<String> stations = new ArrayList<String>();
        for (int i = 0; i < route.getPorts().size(); i++) {
            stations.add(route.getPorts().get(i).getName());
        }
        // The search pumps up to 750 times and scans every itemized overlay after each pump.
        for (int i = 0; i < 750; i++) {
            AppScreens.pump(20);
            for (Overlay overlay : new ArrayList<Overlay>(mapView.getOverlays())) {
                if (overlay instanceof ItemizedOverlay) {
                    ItemizedOverlay markers = (ItemizedOverlay) overlay;
                    for (int j = 0; j < markers.size(); j++) {
                        OverlayItem item = markers.getItem(j);
                        if (!stations.contains(item.getTitle()) && item != not) {
                            return item;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no bus on the map");
    }

    /** The marker is a bus of the server's, on the way between where the server had it then and later. */
    private static boolean between(OverlayItem item, List<DevicePositionDomain> then, List<DevicePositionDomain> later) {
        // E6 coordinates are integers in millionths of a degree, e.g. 30193100 becomes 30.1931.
        double lat = item.getPoint().getLatitudeE6() / 1E6;
        double lng = item.getPoint().getLongitudeE6() / 1E6;
        for (DevicePositionDomain a : then) {
            for (DevicePositionDomain b : later) {
                // A marker matches when one device appears in both lists, the marker is titled
                // with that device's licence plate, and both of its coordinates are within range.
                if (a.getDevice_id().equals(b.getDevice_id()) && item.getTitle().equals(a.getLicensePlateNumber())
                        && within(lat, a.getLatestBaiduLat(), b.getLatestBaiduLat())
                        && within(lng, a.getLatestBaiduLng(), b.getLatestBaiduLng())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** x lies between a and b, give or take a few seconds of driving (a turn at a station). */
    private static boolean within(double x, double a, double b) {
        // Each bound gets 0.002 degrees of slack, e.g. a = 30.190 and b = 30.195 accept any x from
        // 30.188 to 30.197.
        return x >= Math.min(a, b) - 0.002 && x <= Math.max(a, b) + 0.002;
    }

    private static List<AreaDomain> serverAreas() throws Exception {
        return server(new Call<AreaDomainResult>() {
            void run(ResultHandler<AreaDomainResult> to) {
                RouteApi.getAreaList(null, null, to);
            }
        }).getContent();
    }

    /** The area's routes on the server: brand -> route names. */
    private static Map<String, List<String>> serverRoutes(final int areaId) throws Exception {
        List<RouteInfoDomain> routes = server(new Call<RouteInfoDomainResult>() {
            void run(ResultHandler<RouteInfoDomainResult> to) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("areaId", String.valueOf(areaId));
                RouteApi.getAllRouteDetail(params, to);
            }
        }).getContent();
        // A LinkedHashMap keeps the server's order of brands, and each brand's list keeps the
        // server's order of routes.
        Map<String, List<String>> byBrand = new LinkedHashMap<String, List<String>>();
        for (RouteInfoDomain route : routes) {
            if (!byBrand.containsKey(route.getBrand())) {
                byBrand.put(route.getBrand(), new ArrayList<String>());
            }
            byBrand.get(route.getBrand()).add(route.getName());
        }
        return byBrand;
    }

    private static List<DevicePositionDomain> positions(final RouteInfoDomain route) throws Exception {
        return server(new Call<DevicePositionDomainResult>() {
            void run(ResultHandler<DevicePositionDomainResult> to) {
                RouteApi.getPositionByRouteId(route.getRouteId(), to);
            }
        }).getContent();
    }

    /** A call of the bus server through the app's RouteApi, with the signed-in user's tokens. */
    private abstract static class Call<T> {
        abstract void run(ResultHandler<T> to);
    }

    @SuppressWarnings("unchecked")
    private static <T> T server(Call<T> call) throws Exception {
        // The one-slot array lets the handler hand back the parsed reply or the IOException;
        // either ends the wait below.
        final Object[] reply = new Object[1];
        // The type argument taken from the subclass is what the handler's getType returns.
        final java.lang.reflect.Type type = ((java.lang.reflect.ParameterizedType) call.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        call.run(new ResultHandler<T>() {
            @Override
            public java.lang.reflect.Type getType() {
                return type;
            }

            @Override
            public void onSuccess(T obj, Response response) {
                reply[0] = obj;
            }

            @Override
            public void onFailure(Request request, IOException e) {
                reply[0] = e;
            }
        });
        // The loop pumps up to 250 times until a reply or failure arrives; if none comes, the
        // assertion fails the test.
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            AppScreens.pump(20);
        }
        assertNotNull("the bus server did not answer", reply[0]);
        return (T) reply[0];
    }
}
