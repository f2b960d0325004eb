/*
 * Stand-in for the approval endpoints that push notifications use (ApprovalApi, called by
 * TaobaoIntentService's ApprovalMapNotifyTask and ApprovalNotifyTask, and at the main screen's start):
 *   POST /v1/approvetask/getMobileApprovalMapping.json  key (the sKey of the last reply, "" at
 *        first), accessToken -> {sKey, datas {a, u, r}}: the message-type mappings changed since
 *        that key, each {url, method, type, ext} under its message type ("7", "6_1": the push's t,
 *        or t_st); a = new to the client, u = changed, r = removed (empty objects). The mappings
 *        are Data "approvalMaps" {messageType, url, method, type, ext, since, version, removed}:
 *        since = the version that added it, version = the one that last changed or removed it;
 *        sKey is the latest version. A key that names no version up to the latest gets every mapping
 *        in a.
 *   POST /v1/approvetask/getApproveTaskURL.json  taskId, sourceId, systemType, tokens -> the task's
 *        page as a path under baseUrl, from Data "approvalTaskUrls" {systemType, path}, whose
 *        ${taskId}, ${sourceId} and ${systemType} are filled in; null for a system with no
 *        mobile page (the app then opens its approval list).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApprovalMapping {

    static void register() {
        StubServer.on("/v1/approvetask/getMobileApprovalMapping.json", ApprovalMapping::mapping);
        StubServer.on("/v1/approvetask/getApproveTaskURL.json", ApprovalMapping::taskUrl);
    }

    static Object mapping(StubServer.Req req) {
        Rest.session(req);
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        long latest = 0;
        synchronized (Data.class) {
            for (Object o : Data.list("approvalMaps")) {
                latest = Math.max(latest, ((JSONObject) o).getLongValue("version"));
            }
            long known = known(req.param("key"), latest);
            for (Object o : Data.list("approvalMaps")) {
                JSONObject m = (JSONObject) o;
                String type = m.getString("messageType");
                if (m.getLongValue("version") <= known) {
                    continue;
                }
                if (m.getBooleanValue("removed")) {
                    if (m.getLongValue("since") <= known) {
                        r.put(type, new JSONObject());
                    }
                } else {
                    JSONObject map = new JSONObject(true);
                    for (String field : new String[]{"url", "method", "type", "ext"}) {
                        map.put(field, m.get(field));
                    }
                    (m.getLongValue("since") > known ? a : u).put(type, map);
                }
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("a", a);
        datas.put("u", u);
        datas.put("r", r);
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("sKey", String.valueOf(latest));
        content.put("datas", datas);
        return Rest.ok(content);
    }

    /** The version the client's key names; 0 (knows nothing) for a key that names none. */
    static long known(String key, long latest) {
        try {
            long v = Long.parseLong(key);
            return v >= 0 && v <= latest ? v : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object taskUrl(StubServer.Req req) throws Exception {
        Rest.session(req);
        String systemType = Rest.required(req, "systemType");
        String path = null;
        synchronized (Data.class) {
            for (Object o : Data.list("approvalTaskUrls")) {
                if (systemType.equalsIgnoreCase(((JSONObject) o).getString("systemType"))) {
                    path = ((JSONObject) o).getString("path");
                }
            }
        }
        if (path != null) {
            for (String name : new String[]{"taskId", "sourceId", "systemType"}) {
                String v = req.param(name);
                path = path.replace("${" + name + "}", URLEncoder.encode(v == null ? "" : v, "UTF-8"));
            }
        }
        return Rest.ok(path);
    }
}
