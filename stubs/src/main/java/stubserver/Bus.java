/*
 * Stand-in for the shuttle bus server (ServerConfig.leyunUrl = host + "/leyun/", RouteApi), which
 * the bus screens call (BusMainActivity: areas and routes; BusStationActivity: departures;
 * BusMapActivity: departures and bus positions, every 5 s). POST form, accessToken (Rest.session)
 * -> the /v1 envelope:
 *   getAreaList.json                  -> [{id, name}]: Data "busAreas"
 *   getAllRouteDetail.json            areaId -> the area's routes [{id, routeId, name, brand,
 *                                     belongArea, belongAreaName, state, ports[{name, detailName,
 *                                     baiduLat, baiduLng}], workShifts[...]}], in seed order
 *   getWorkShiftStateByRouteId.json   routeId -> the route's departures now: [{departTime,
 *                                     arrivalTime, timeToDepart, fullToDepart, workState,
 *                                     workStateRemark}]; an unknown routeId gets an error envelope
 *   getPositionByRouteId.json         routeId -> the buses on the road now: [{device_id,
 *                                     licensePlateNumber, state, latestBaiduLat, latestBaiduLng}]
 * A route (Data "busRoutes") has its stations in order and its departures ("H:mm", Beijing time),
 * each with its bus (device_id, licensePlateNumber). A departure is "waiting" (未发车) before its
 * departTime, "running" (运行中) until its arrivalTime (an arrival at or before the departure is
 * the next day's) and "arrived" (已到站) after. A running bus is on the line through the stations
 * at the share of the way that the share of its trip time gone gives.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Bus {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    static final long DAY = 24L * 60 * 60 * 1000;

    static void register() {
        StubServer.on("/leyun/getAreaList.json", req -> {
            Rest.session(req);
            synchronized (Data.class) {
                return Rest.ok(Data.list("busAreas"));
            }
        });
        StubServer.on("/leyun/getAllRouteDetail.json", Bus::routes);
        StubServer.on("/leyun/getWorkShiftStateByRouteId.json", req -> {
            Rest.session(req);
            synchronized (Data.class) {
                return Rest.ok(shifts(route(Rest.required(req, "routeId")), now()));
            }
        });
        StubServer.on("/leyun/getPositionByRouteId.json", req -> {
            Rest.session(req);
            synchronized (Data.class) {
                return Rest.ok(positions(route(Rest.required(req, "routeId")), now()));
            }
        });
    }

    static Object routes(StubServer.Req req) {
        Rest.session(req);
        int areaId = Integer.parseInt(Rest.required(req, "areaId"));
        long now = now();
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("busRoutes")) {
                JSONObject r = (JSONObject) o;
                if (r.getIntValue("belongArea") != areaId) {
                    continue;
                }
                JSONObject route = new JSONObject(true);
                route.put("id", r.get("id"));
                route.put("routeId", r.getString("routeId"));
                route.put("name", r.getString("name"));
                route.put("brand", r.getString("brand"));
                route.put("belongArea", areaId);
                route.put("belongAreaName", areaName(areaId));
                route.put("state", true);
                route.put("ports", r.getJSONArray("ports"));
                route.put("workShifts", shifts(r, now));
                out.add(route);
            }
        }
        return Rest.ok(out);
    }

    static String areaName(int areaId) {
        for (Object o : Data.list("busAreas")) {
            if (((JSONObject) o).getIntValue("id") == areaId) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }

    static JSONObject route(String routeId) {
        for (Object o : Data.list("busRoutes")) {
            if (routeId.equals(((JSONObject) o).getString("routeId"))) {
                return (JSONObject) o;
            }
        }
        throw new Rest.ApiError("404", "线路不存在");
    }

    /** Milliseconds since midnight, Beijing time. */
    static long now() {
        Calendar c = Calendar.getInstance(ZONE);
        return ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000
                + c.get(Calendar.MILLISECOND);
    }

    /** "H:mm" as milliseconds since midnight. */
    static long time(String hm) {
        String[] p = hm.split(":");
        return (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60 * 1000;
    }

    /** The share of the shift's trip gone at now: below 0 before it leaves, 1 or more once it arrived. */
    static double gone(JSONObject shift, long now) {
        long depart = time(shift.getString("departTime"));
        long arrive = time(shift.getString("arrivalTime"));
        if (arrive <= depart) {
            arrive += DAY;
        }
        if (now < depart && now + DAY < arrive) {
            now += DAY;
        }
        return (double) (now - depart) / (arrive - depart);
    }

    static List<JSONObject> shifts(JSONObject route, long now) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : route.getJSONArray("workShifts")) {
            JSONObject s = (JSONObject) o;
            double gone = gone(s, now);
            JSONObject shift = new JSONObject(true);
            shift.put("departTime", s.getString("departTime"));
            shift.put("arrivalTime", s.getString("arrivalTime"));
            shift.put("timeToDepart", s.getBooleanValue("timeToDepart"));
            shift.put("fullToDepart", s.getBooleanValue("fullToDepart"));
            shift.put("workState", gone < 0 ? "waiting" : gone < 1 ? "running" : "arrived");
            shift.put("workStateRemark", gone < 0 ? "未发车" : gone < 1 ? "运行中" : "已到站");
            out.add(shift);
        }
        return out;
    }

    static List<JSONObject> positions(JSONObject route, long now) {
        JSONArray ports = route.getJSONArray("ports");
        double[] lengths = new double[ports.size()];
        for (int i = 1; i < ports.size(); i++) {
            lengths[i] = lengths[i - 1] + distance(ports.getJSONObject(i - 1), ports.getJSONObject(i));
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : route.getJSONArray("workShifts")) {
            JSONObject s = (JSONObject) o;
            double gone = gone(s, now);
            if (gone < 0 || gone >= 1 || ports.isEmpty()) {
                continue;
            }
            double at = gone * lengths[lengths.length - 1];
            // the stretch from station i - 1 to station i holds the bus (a route of one station: i 0)
            int i = Math.min(1, ports.size() - 1);
            while (i < ports.size() - 1 && lengths[i] < at) {
                i++;
            }
            JSONObject from = ports.getJSONObject(Math.max(i - 1, 0));
            JSONObject to = ports.getJSONObject(i);
            double part = i == 0 || lengths[i] == lengths[i - 1] ? 0 : (at - lengths[i - 1]) / (lengths[i] - lengths[i - 1]);
            JSONObject bus = new JSONObject(true);
            bus.put("device_id", s.getString("device_id"));
            bus.put("licensePlateNumber", s.getString("licensePlateNumber"));
            bus.put("state", true);
            bus.put("latestBaiduLat", from.getDoubleValue("baiduLat") + part * (to.getDoubleValue("baiduLat") - from.getDoubleValue("baiduLat")));
            bus.put("latestBaiduLng", from.getDoubleValue("baiduLng") + part * (to.getDoubleValue("baiduLng") - from.getDoubleValue("baiduLng")));
            out.add(bus);
        }
        return out;
    }

    /** Distance in degrees of latitude, a degree of longitude shortened by the latitude's cosine. */
    static double distance(JSONObject a, JSONObject b) {
        double lat = a.getDoubleValue("baiduLat") - b.getDoubleValue("baiduLat");
        double lng = (a.getDoubleValue("baiduLng") - b.getDoubleValue("baiduLng"))
                * Math.cos(Math.toRadians(a.getDoubleValue("baiduLat")));
        return Math.sqrt(lat * lat + lng * lng);
    }
}
