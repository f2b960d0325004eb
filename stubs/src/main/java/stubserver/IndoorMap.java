/*
 * Stand-in for the indoor map's servers (the app center's alipng item, PngMainActivity and its map
 * fragments): the map data, the route service and the map's web pages and lists. The buildings
 * are Data "indoorMaps": buildingId, title, version, floors [{index, name, key}] and pois [{id,
 * type, floor (a floor index), x, y (map coordinates: arc seconds), name, detail?}]; the app ships
 * the same data as its asset <buildingId>-bin. Pages and lists that take an SSO_TICKET (a ticket of
 * /v1/mobile/getSSOTicket.json, "ST-<workId>-...", see OAuth) answer {"errors": ...} to any other.
 *   GET  indoor-render.example/ws/mapapi/indoor_maps   poiid (a buildingId), sign (md5 of "openapi"
 *        + poiid + "@YOUR_SIGN_SECRET"), output, version, ... -> the building's data in the map
 *        engine's text form (see stubs/native/glmap.c), whatever the output asked; an unknown
 *        building or a wrong sign -> 404
 *   GET  indoorroute.example/indoorroute   buildingid, startidtype, startfloor, startx, starty,
 *        stopidtype, stopfloor, stopx, stopy (x, y in degrees: map coordinates / 3600) ->
 *        {"route":[{buildingId, distance, path {naviInfoList [{action, buildingId, floor, fn,
 *        segDistance, geometry [{x, y}]}]}}]}: on one floor a straight walk from the start to the
 *        stop (action "0x00"); between floors a walk to the lift (a POI of type 990100) nearest the
 *        start, taken to the stop's floor (action "0x03"), then a walk from that lift to the stop.
 *        Distances in whole metres. An unknown building, a floor it lacks or a floor without a
 *        lift -> {"errors": ...} (no route, which the app reports as a failed search)
 *   GET  work.example/admin/guide/AliasList.json       SSO_TICKET -> the search aliases of Data
 *        "indoorAliases" ({alias, name}) as one flat object {"<alias>":"<POI name>"}, the form of
 *        the app's alias.json
 *   GET  portal.example/admin/guide/DetailPoiList.json SSO_TICKET -> {"success":true,"content":
 *        [the ids of the POIs with "detail": true]}, the POIs that have an info page
 *   GET  portal.example/admin/guide/SaveUser.json      SSO_TICKET -> {"success":true}; the user is
 *        kept in Data "indoorUsers" {workId, visits, lastVisit}
 *   POST portal.example/admin/guide/SaveSearch.json    name, SSO_TICKET -> {"success":true}; kept in
 *        Data "indoorSearches" {workId, name, time}
 *   GET  work.example/admin/guide/faq.htm              -> a page of the questions and answers of
 *        Data "indoorFaq" ({q, a})
 *   GET  work.example/admin/guide/info.htm             type, poi (a POI id) -> the POI's page: its
 *        name, building and floor; an unknown POI -> 404
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndoorMap {

    /** The POI type of a lift. */
    static final int LIFT = 990100;
    /** Metres in an arc second of latitude. */
    static final double METRES_PER_SECOND = 30.87;

    static void register() {
        StubServer.on("indoor-render.example/ws/mapapi/indoor_maps", IndoorMap::mapData);
        StubServer.on("indoorroute.example/indoorroute", IndoorMap::route);
        StubServer.on("work.example/admin/guide/AliasList.json", IndoorMap::aliases);
        StubServer.on("portal.example/admin/guide/DetailPoiList.json", IndoorMap::detailPois);
        StubServer.on("portal.example/admin/guide/SaveUser.json", IndoorMap::saveUser);
        StubServer.on("portal.example/admin/guide/SaveSearch.json", IndoorMap::saveSearch);
        StubServer.on("work.example/admin/guide/faq.htm", IndoorMap::faq);
        StubServer.on("work.example/admin/guide/info.htm", IndoorMap::info);
    }

    static JSONObject building(String id) {
        for (Object o : Data.list("indoorMaps")) {
            if (((JSONObject) o).getString("buildingId").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static Object mapData(StubServer.Req req) throws Exception {
        String id = req.param("poiid");
        JSONObject b = id == null ? null : building(id);
        if (b == null || !md5("openapi" + id + "@YOUR_SIGN_SECRET").equals(req.param("sign"))) {
            return StubServer.Reply.json(404, errors("no map data for " + id));
        }
        StringBuilder text = new StringBuilder("# " + b.getString("title") + " " + id + "\nversion\t" + b.getString("version") + "\n");
        for (Object o : b.getJSONArray("floors")) {
            JSONObject f = (JSONObject) o;
            text.append("floor\t").append(f.getIntValue("index")).append('\t').append(f.getString("name")).append('\t').append(f.getString("key")).append('\n');
        }
        for (Object o : b.getJSONArray("pois")) {
            JSONObject p = (JSONObject) o;
            text.append("poi\t").append(p.getString("id")).append('\t').append(p.getIntValue("type")).append('\t').append(p.getIntValue("floor"))
                    .append('\t').append(p.getDoubleValue("x")).append('\t').append(p.getDoubleValue("y")).append('\t').append(p.getString("name")).append('\n');
        }
        return StubServer.Reply.text("text/plain;charset=UTF-8", text.toString());
    }

    static Object route(StubServer.Req req) {
        JSONObject b = building(req.param("buildingid"));
        if (b == null) {
            return errors("unknown building " + req.param("buildingid"));
        }
        int startFloor = Integer.parseInt(req.param("startfloor"));
        int stopFloor = Integer.parseInt(req.param("stopfloor"));
        double[] start = {Double.parseDouble(req.param("startx")) * 3600, Double.parseDouble(req.param("starty")) * 3600};
        double[] stop = {Double.parseDouble(req.param("stopx")) * 3600, Double.parseDouble(req.param("stopy")) * 3600};
        if (floor(b, startFloor) == null || floor(b, stopFloor) == null) {
            return errors("no such floor");
        }
        List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
        if (startFloor == stopFloor) {
            steps.add(step(b, "0x00", startFloor, start, stop));
        } else {
            JSONObject lift = nearest(b, startFloor, start);
            JSONObject other = lift == null ? null : nearest(b, stopFloor, point(lift));
            if (other == null) {
                return errors("no lift between the floors");
            }
            steps.add(step(b, "0x03", startFloor, start, point(lift)));
            steps.add(step(b, "0x00", stopFloor, point(other), stop));
        }
        int distance = 0;
        for (Map<String, Object> s : steps) {
            distance += (Integer) s.get("segDistance");
        }
        Map<String, Object> path = new LinkedHashMap<String, Object>();
        path.put("naviInfoList", steps);
        Map<String, Object> route = new LinkedHashMap<String, Object>();
        route.put("buildingId", b.getString("buildingId"));
        route.put("distance", distance);
        route.put("path", path);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("route", Collections.singletonList(route));
        return out;
    }

    static JSONObject floor(JSONObject b, int index) {
        for (Object o : b.getJSONArray("floors")) {
            if (((JSONObject) o).getIntValue("index") == index) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The lift of the floor nearest to the point, or null. */
    static JSONObject nearest(JSONObject b, int floor, double[] at) {
        JSONObject best = null;
        for (Object o : b.getJSONArray("pois")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("type") == LIFT && p.getIntValue("floor") == floor
                    && (best == null || metres(at, point(p)) < metres(at, point(best)))) {
                best = p;
            }
        }
        return best;
    }

    static double[] point(JSONObject poi) {
        return new double[] {poi.getDoubleValue("x"), poi.getDoubleValue("y")};
    }

    static double metres(double[] a, double[] b) {
        double dx = (a[0] - b[0]) * METRES_PER_SECOND * Math.cos(Math.toRadians(a[1] / 3600));
        double dy = (a[1] - b[1]) * METRES_PER_SECOND;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** One walk on a floor, from one map point to another; the geometry in degrees. */
    static Map<String, Object> step(JSONObject b, String action, int floor, double[] from, double[] to) {
        List<Map<String, Object>> geometry = new ArrayList<Map<String, Object>>();
        for (double[] p : new double[][] {from, to}) {
            Map<String, Object> xy = new LinkedHashMap<String, Object>();
            xy.put("x", p[0] / 3600);
            xy.put("y", p[1] / 3600);
            geometry.add(xy);
        }
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("action", action);
        s.put("buildingId", b.getString("buildingId"));
        s.put("floor", floor);
        s.put("fn", floor(b, floor).getString("name"));
        s.put("segDistance", (int) Math.round(metres(from, to)));
        s.put("geometry", geometry);
        return s;
    }

    /** The user of an SSO ticket ("ST-<workId>-..."), or null. */
    static JSONObject ticketUser(StubServer.Req req) {
        String ticket = req.param("SSO_TICKET");
        if (ticket == null || !ticket.startsWith("ST-") || ticket.indexOf('-', 3) < 0) {
            return null;
        }
        return Data.user(ticket.substring(3, ticket.indexOf('-', 3)));
    }

    static Map<String, Object> errors(String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("errors", message);
        return m;
    }

    static Map<String, Object> success(Object content) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", true);
        if (content != null) {
            m.put("content", content);
        }
        return m;
    }

    static Object aliases(StubServer.Req req) {
        if (ticketUser(req) == null) {
            return errors("invalid SSO_TICKET");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Object o : Data.list("indoorAliases")) {
            m.put(((JSONObject) o).getString("alias"), ((JSONObject) o).getString("name"));
        }
        return m;
    }

    static Object detailPois(StubServer.Req req) {
        if (ticketUser(req) == null) {
            return errors("invalid SSO_TICKET");
        }
        List<String> ids = new ArrayList<String>();
        for (Object b : Data.list("indoorMaps")) {
            for (Object o : ((JSONObject) b).getJSONArray("pois")) {
                if (((JSONObject) o).getBooleanValue("detail")) {
                    ids.add(((JSONObject) o).getString("id"));
                }
            }
        }
        return success(ids);
    }

    static Object saveUser(StubServer.Req req) {
        JSONObject u = ticketUser(req);
        if (u == null) {
            return errors("invalid SSO_TICKET");
        }
        synchronized (Data.class) {
            JSONObject kept = null;
            for (Object o : Data.list("indoorUsers")) {
                if (u.getString("workId").equals(((JSONObject) o).getString("workId"))) {
                    kept = (JSONObject) o;
                }
            }
            if (kept == null) {
                kept = new JSONObject(true);
                kept.put("workId", u.getString("workId"));
                Data.list("indoorUsers").add(kept);
            }
            kept.put("visits", kept.getIntValue("visits") + 1);
            kept.put("lastVisit", System.currentTimeMillis());
        }
        return success(null);
    }

    static Object saveSearch(StubServer.Req req) {
        JSONObject u = ticketUser(req);
        if (u == null) {
            return errors("invalid SSO_TICKET");
        }
        JSONObject search = new JSONObject(true);
        search.put("workId", u.getString("workId"));
        search.put("name", Rest.required(req, "name"));
        search.put("time", System.currentTimeMillis());
        synchronized (Data.class) {
            Data.list("indoorSearches").add(search);
        }
        return success(null);
    }

    static Object faq(StubServer.Req req) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Object o : Data.list("indoorFaq")) {
            JSONObject q = (JSONObject) o;
            body.append("<h3>").append(q.getString("q")).append("</h3><p>").append(q.getString("a")).append("</p>\n");
        }
        return page("室内地图帮助", body.toString());
    }

    static Object info(StubServer.Req req) throws Exception {
        for (Object b : Data.list("indoorMaps")) {
            JSONObject building = (JSONObject) b;
            for (Object o : building.getJSONArray("pois")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("id").equals(req.param("poi"))) {
                    JSONObject f = floor(building, p.getIntValue("floor"));
                    return page(p.getString("name"), "<p>" + building.getString("title") + " " + (f == null ? "" : f.getString("name")) + "</p>\n");
                }
            }
        }
        return new StubServer.Reply(404, "text/html;charset=UTF-8", "<html><body>no such place</body></html>".getBytes("UTF-8"));
    }

    static StubServer.Reply page(String title, String body) throws Exception {
        return StubServer.Reply.text("text/html;charset=UTF-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>\n" + body + "</body></html>\n");
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
