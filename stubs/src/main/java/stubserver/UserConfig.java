/*
 * Stand-in for the user's notify settings of the REST /v1 API (AuthApi.getSysConfig /
 * setSysConfig, read and written by WorkSettingNotifyActivity):
 *   POST /v1/config/getSysConfig.json  accessToken -> {notice, share, fans, group, email}, the
 *                                      user's entry of Data "sysConfigs" (by workId), else the
 *                                      entry with workId "default"
 *   POST /v1/config/setSysConfig.json  accessToken, notice, share, fans, group, email ("true" or
 *                                      "false"; a missing one keeps its value) -> true; kept as
 *                                      the user's entry
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserConfig {

    static final String[] KEYS = {"notice", "share", "fans", "group", "email"};

    static void register() {
        StubServer.on("/v1/config/getSysConfig.json", req -> Rest.ok(config(entry(Rest.user(req).getString("workId")))));
        StubServer.on("/v1/config/setSysConfig.json", UserConfig::set);
    }

    static Object set(StubServer.Req req) {
        String workId = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject entry = entry(workId);
            if (!workId.equals(entry.getString("workId"))) {
                entry = new JSONObject(config(entry));
                entry.put("workId", workId);
                Data.list("sysConfigs").add(entry);
            }
            for (String key : KEYS) {
                if (req.param(key) != null) {
                    entry.put(key, Boolean.parseBoolean(req.param(key)));
                }
            }
        }
        return Rest.ok(true);
    }

    /** The user's entry, else the default one. */
    static JSONObject entry(String workId) {
        JSONObject fallback = new JSONObject();
        synchronized (Data.class) {
            for (Object o : Data.list("sysConfigs")) {
                JSONObject e = (JSONObject) o;
                if (workId.equals(e.getString("workId"))) {
                    return e;
                }
                if ("default".equals(e.getString("workId"))) {
                    fallback = e;
                }
            }
        }
        return fallback;
    }

    static Map<String, Object> config(JSONObject entry) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String key : KEYS) {
            m.put(key, entry.getBooleanValue(key));
        }
        return m;
    }
}
