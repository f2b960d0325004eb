/*
 * Stand-in for the app's version check and app center servers (ApiSupport.buildUrl = apiUrl +
 * "/v1"), with the files and pages their replies point at. State in Data: "appReleases" (the
 * releases of each client: systemName, version, forced, notes) and "appCenter" (the grid's items:
 * code, name, iconUrl, type app|link|native, pkg, downloadUrl, requestUrl, ext, orderNum, and for
 * a link the text of its page). A seeded address that starts with "/" is on this server: the
 * replies give it with the scheme and host the app called.
 *   POST /v1/mobile/getVersionInfo.json              accessToken, version, systemName, clientInfo
 *                                                    and action ("manual" from the settings row;
 *                                                    these two are not read) -> VersionDomain:
 *                                                    version, md5 and fileUrl of the newest
 *                                                    release of systemName; updateStatus "0" when
 *                                                    the sent version is not older, else "2"
 *                                                    when a release newer than it is forced, else
 *                                                    "1"; info (Base64): the notes of the newer
 *                                                    releases, newest first (the newest one's
 *                                                    notes when none is newer); a systemName
 *                                                    without releases -> 404
 *   POST /v1/mobileAppCenter/getMobileAppCenter.json accessToken -> List<AppItemDomain>, the
 *                                                    seeded items in their order (the app sorts
 *                                                    them by orderNum); ext goes as JSON text
 *   GET  /apps/download/<name>.apk                   a small stand-in package (not a real APK):
 *                                                    <systemName>-<version> of a release, or the
 *                                                    code of an "app" item; its MD5 is the one
 *                                                    getVersionInfo gives
 *   GET  /apps/icon/<code>.png                       an item's icon: a plain square of one colour
 *   GET  /apps/page/...                              the page of the link item with this
 *                                                    requestUrl: its name and text, plain HTML
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class AppCenter {

    static final String[] ITEM_FIELDS = {"code", "name", "iconUrl", "type", "pkg", "downloadUrl", "requestUrl", "ext", "orderNum"};

    static void register() {
        StubServer.on("/v1/mobile/getVersionInfo.json", AppCenter::versionInfo);
        StubServer.on("/v1/mobileAppCenter/getMobileAppCenter.json", AppCenter::appCenter);
        StubServer.on("/apps/download/*", AppCenter::download);
        StubServer.on("/apps/icon/*", AppCenter::icon);
        StubServer.on("/apps/page/*", AppCenter::page);
    }

    static Object versionInfo(StubServer.Req req) throws Exception {
        Rest.user(req);
        String sent = Rest.required(req, "version");
        String system = Rest.required(req, "systemName");
        JSONObject newest = null;
        List<JSONObject> newer = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("appReleases")) {
                JSONObject r = (JSONObject) o;
                if (!system.equals(r.getString("systemName"))) {
                    continue;
                }
                if (newest == null || compare(r.getString("version"), newest.getString("version")) > 0) {
                    newest = r;
                }
                if (compare(r.getString("version"), sent) > 0) {
                    newer.add(r);
                }
            }
        }
        if (newest == null) {
            return Rest.error("404", "没有 " + system + " 的版本");
        }
        newer.sort((a, b) -> compare(b.getString("version"), a.getString("version")));
        String status = newer.isEmpty() ? "0" : "1";
        StringBuilder notes = new StringBuilder();
        for (JSONObject r : newer.isEmpty() ? Collections.singletonList(newest) : newer) {
            notes.append(notes.length() == 0 ? "" : "\n").append(r.getString("version")).append(": ").append(r.getString("notes"));
            status = r.getBooleanValue("forced") && !newer.isEmpty() ? "2" : status;
        }
        String name = system + "-" + newest.getString("version");
        JSONObject v = new JSONObject(true);
        v.put("info", Base64.getEncoder().encodeToString(notes.toString().getBytes("UTF-8")));
        v.put("updateStatus", status);
        v.put("version", newest.getString("version"));
        v.put("md5", SdkAuth.md5(packageText(name)));
        v.put("fileUrl", base(req) + "/apps/download/" + name + ".apk");
        return Rest.ok(v);
    }

    static Object appCenter(StubServer.Req req) {
        Rest.user(req);
        JSONArray items = new JSONArray();
        synchronized (Data.class) {
            for (Object o : Data.list("appCenter")) {
                JSONObject seeded = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                for (String f : ITEM_FIELDS) {
                    String value = seeded.getString(f);
                    item.put(f, value != null && value.startsWith("/") ? base(req) + value : value);
                }
                items.add(item);
            }
        }
        return Rest.ok(items);
    }

    static Object download(StubServer.Req req) throws Exception {
        String name = req.path.substring("/apps/download/".length()).replaceFirst("\\.apk$", "");
        boolean known = false;
        synchronized (Data.class) {
            for (Object o : Data.list("appReleases")) {
                JSONObject r = (JSONObject) o;
                known |= name.equals(r.getString("systemName") + "-" + r.getString("version"));
            }
            JSONObject app = item(name);
            known |= app != null && "app".equals(app.getString("type"));
        }
        if (!known) {
            return notFound(req);
        }
        return new StubServer.Reply(200, "application/vnd.android.package-archive", packageText(name).getBytes("UTF-8"));
    }

    static Object icon(StubServer.Req req) throws Exception {
        JSONObject item;
        synchronized (Data.class) {
            item = item(req.path.substring("/apps/icon/".length()).replaceFirst("\\.png$", ""));
        }
        if (item == null) {
            return notFound(req);
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((item.getString("code").hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StubServer.Reply(200, "image/png", png.toByteArray());
    }

    static Object page(StubServer.Req req) throws Exception {
        JSONObject link = null;
        synchronized (Data.class) {
            for (Object o : Data.list("appCenter")) {
                JSONObject a = (JSONObject) o;
                if ("link".equals(a.getString("type")) && req.path.equals(a.getString("requestUrl"))) {
                    link = a;
                }
            }
        }
        if (link == null) {
            return notFound(req);
        }
        return StubServer.Reply.text("text/html;charset=UTF-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + link.getString("name") + "</title></head>\n<body><h1>" + link.getString("name") + "</h1>\n<p>"
                + link.getString("page") + "</p></body></html>\n");
    }

    /** The seeded item with this code, else null (call holding Data's lock). */
    static JSONObject item(String code) {
        for (Object o : Data.list("appCenter")) {
            if (code.equals(((JSONObject) o).getString("code"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The stand-in package file's text: it names what it stands for. */
    static String packageText(String name) {
        return "stand-in package " + name + "\n";
    }

    /** Scheme and host (with port) the app called, for the seeded addresses that start with "/". */
    static String base(StubServer.Req req) {
        return (req.exchange instanceof HttpsExchange ? "https://" : "http://") + req.header("Host");
    }

    static StubServer.Reply notFound(StubServer.Req req) throws Exception {
        return StubServer.Reply.json(404, Rest.error("404", "no stand-in for " + req.host + req.path));
    }

    /** Compares dotted versions part by part as numbers ("2.10" is newer than "2.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
    }
}
