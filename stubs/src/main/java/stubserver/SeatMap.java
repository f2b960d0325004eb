/*
 * Stand-in for the seat map servers: the floor map tiles under ServerConfig.gongweiUrl, which the
 * seat map (XixiGongweiActivity's MapView) loads through TileLoader, and the campus lookup at
 * admin.intranet.example (AuthApi.getCampusByBuilding), which the campus map
 * (XixiBuildingInfoActivity) marks a building on.
 *   GET  /gongwei/mapimages/{level}/{zoom}/{col}_{row}.jpg  -> a plain 256x256 placeholder JPEG
 *                                 with its Content-Length, for a tile inside a floor's map: level
 *                                 is the floor's floorId, the map at zoom z (0..9) is oImgWidth x
 *                                 oImgHeight divided by 2^(9 - z); any other tile -> 404
 *   POST /gongwei/mapinter/GetCampusBybuildingId  buildingid, accessToken -> bare {Result 1, Msg,
 *                                 JsonData {Campus, BuildingId, BuildingName, Sx, Sy,
 *                                 SCampusImgWidth, SCampusImgHeight}}: where the building lies on
 *                                 the campus map; an unknown building or an accessToken that is
 *                                 not a live work token -> Result 0 with the reason, no JsonData
 * Buildings are Data "buildings" (buildingId, buildingName, campus, sx, sy, campusImgWidth,
 * campusImgHeight, floors [{floorId, name, oImgWidth, oImgHeight}]).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SeatMap {

    static final Pattern TILE = Pattern.compile("/gongwei/mapimages/(\\d+)/(\\d+)/(\\d+)_(\\d+)\\.jpg");

    private static byte[] placeholder;

    static void register() {
        StubServer.on("/gongwei/mapimages/*", SeatMap::tile);
        StubServer.on("/gongwei/mapinter/GetCampusBybuildingId", SeatMap::campus);
    }

    static Object tile(StubServer.Req req) throws IOException {
        Matcher m = TILE.matcher(req.path);
        if (m.matches() && Integer.parseInt(m.group(2)) <= 9) {
            int level = Integer.parseInt(m.group(1));
            int scale = 1 << (9 - Integer.parseInt(m.group(2)));
            int col = Integer.parseInt(m.group(3));
            int row = Integer.parseInt(m.group(4));
            synchronized (Data.class) {
                for (Object b : Data.list("buildings")) {
                    JSONArray floors = ((JSONObject) b).getJSONArray("floors");
                    for (Object f : floors == null ? new JSONArray() : floors) {
                        JSONObject floor = (JSONObject) f;
                        if (floor.getIntValue("floorId") == level && col * 256 < floor.getIntValue("oImgWidth") / scale
                                && row * 256 < floor.getIntValue("oImgHeight") / scale) {
                            return new StubServer.Reply(200, "image/jpeg", placeholder());
                        }
                    }
                }
            }
        }
        return StubServer.Reply.json(404, Rest.error("404", "没有这块地图 " + req.path));
    }

    static Object campus(StubServer.Req req) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Data.Session s = Data.byAccessToken(req.param("accessToken"));
        String id = req.param("buildingid");
        JSONObject building = null;
        synchronized (Data.class) {
            for (Object o : Data.list("buildings")) {
                if (((JSONObject) o).getString("buildingId").equals(id)) {
                    building = (JSONObject) o;
                }
            }
        }
        if (s == null || !OAuth.KIND.equals(s.kind) || Data.expired(s)) {
            m.put("Result", 0);
            m.put("Msg", "accessToken无效");
        } else if (building == null) {
            m.put("Result", 0);
            m.put("Msg", "没有该楼 " + id);
        } else {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("Campus", building.getString("campus"));
            data.put("BuildingId", id);
            data.put("BuildingName", building.getString("buildingName"));
            data.put("Sx", building.getIntValue("sx"));
            data.put("Sy", building.getIntValue("sy"));
            data.put("SCampusImgWidth", building.getIntValue("campusImgWidth"));
            data.put("SCampusImgHeight", building.getIntValue("campusImgHeight"));
            m.put("Result", 1);
            m.put("Msg", "");
            m.put("JsonData", data);
        }
        return m;
    }

    /** A plain light grey 256x256 JPEG, made once. */
    static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(0, 0, 256, 256);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
