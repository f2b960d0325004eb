/*
 * Stand-in for the app's oauth server (ServerConfig.oauthUrl = host + "/oauth"), which turns a
 * sign-in SDK token into the work API's tokens, and for the /v1 session endpoints. Each reply is
 * the /v1 envelope (Rest.ok / Rest.error):
 *   POST /oauth/loginWithBUCToken.json      bucAccessToken (a live token of /sdk/sso/login.json),
 *                                           appKey, clientInfo (JSON, not read) -> LoginDomain:
 *                                           success, workId, realName, nickName, name,
 *                                           domainUser "WORK\account", lang, appKey,
 *                                           workAccessTokenModel {tokenString, refreshTokenString,
 *                                           userEmail, appKey, ...}; a bad bucAccessToken -> 990002
 *   POST /oauth/v1/refreshAccessToken.json  accessToken, refreshToken -> RefreshWorkTokenDomain with
 *                                           new tokens (the old access token answers as
 *                                           expired); an unknown refreshToken -> 990004
 *   POST /v1/mobile/getSSOTicket.json       accessToken, bucAccessToken -> a ticket (String)
 *   POST /v1/mobile/bindDevice.json         deviceId (the push registration id), hardwareId,
 *                                           appKey, tokens -> true; kept in Data "pushDevices",
 *                                           one entry per hardwareId
 *   POST /v1/mobile/logout.json             accessToken, bucAccessToken, hardwareId, appKey,
 *                                           username, clientInfo -> true; the work session ends
 *                                           (its tokens stop working; with no token, or an
 *                                           ended one, it has ended already) and the
 *                                           hardwareId's push binding is dropped
 * The work tokens are sessions of kind "work" in Data; Rest.session checks them on every /v1 call.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OAuth {

    /** The Data session kind of the work API's tokens. */
    static final String KIND = "work";
    static final String DOMAIN = "WORK";

    static void register() {
        StubServer.on("/oauth/loginWithBUCToken.json", OAuth::login);
        StubServer.on("/oauth/v1/refreshAccessToken.json", OAuth::refresh);
        StubServer.on("/v1/mobile/getSSOTicket.json", req -> Rest.ok(Data.newToken("ST-" + Rest.session(req).user.getString("workId") + "-")));
        StubServer.on("/v1/mobile/bindDevice.json", OAuth::bindDevice);
        StubServer.on("/v1/mobile/logout.json", OAuth::logout);
    }

    static Object bindDevice(StubServer.Req req) {
        JSONObject u = Rest.user(req);
        String hardwareId = Rest.required(req, "hardwareId");
        JSONObject binding = new JSONObject(true);
        binding.put("workId", u.getString("workId"));
        binding.put("deviceId", req.param("deviceId"));
        binding.put("hardwareId", hardwareId);
        binding.put("appKey", req.param("appKey"));
        synchronized (Data.class) {
            unbind(hardwareId);
            Data.list("pushDevices").add(binding);
        }
        return Rest.ok(true);
    }

    static Object logout(StubServer.Req req) {
        String token = req.param("accessToken");
        Data.Session s = Data.byAccessToken(token);
        if (s == null) {
            s = Data.outgrown(token);
        }
        if (s != null && KIND.equals(s.kind)) {
            Data.signOut(s);
        }
        if (req.param("hardwareId") != null) {
            synchronized (Data.class) {
                unbind(req.param("hardwareId"));
            }
        }
        return Rest.ok(true);
    }

    static void unbind(String hardwareId) {
        Data.list("pushDevices").removeIf(o -> hardwareId.equals(((JSONObject) o).getString("hardwareId")));
    }

    static Object login(StubServer.Req req) {
        Data.Session sdk = Data.byAccessToken(req.param("bucAccessToken"));
        if (sdk == null || !"sdk".equals(sdk.kind) || Data.expired(sdk)) {
            return Rest.error("990002", "bucAccessToken无效，请重新登录");
        }
        JSONObject u = sdk.user;
        Data.Session s = Data.signIn(u, KIND);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", true);
        m.put("workId", u.getString("workId"));
        m.put("realName", u.getString("name"));
        m.put("nickName", u.getString("nickName"));
        m.put("name", u.getString("account"));
        m.put("domainUser", DOMAIN + "\\" + u.getString("account"));
        m.put("lang", "zh_CN");
        m.put("appKey", req.param("appKey"));
        m.put("transUserName", u.getString("account"));
        m.put("workAccessTokenModel", tokenModel(s, req.param("appKey")));
        return Rest.ok(m);
    }

    static Object refresh(StubServer.Req req) {
        Data.Session s = Data.byRefreshToken(req.param("refreshToken"));
        if (s == null || !KIND.equals(s.kind)) {
            return Rest.error("990004", "refreshToken无效，请重新登录");
        }
        Data.renew(s);
        return Rest.ok(tokenModel(s, req.param("appKey")));
    }

    /** A RefreshWorkTokenDomain of the session's current tokens. */
    static Map<String, Object> tokenModel(Data.Session s, String appKey) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("appName", "work");
        t.put("clientName", "android");
        t.put("appKey", appKey);
        t.put("refreshTokenStatus", "VALID");
        t.put("userEmail", s.user.getString("email"));
        t.put("tokenString", s.accessToken);
        t.put("refreshTokenString", s.refreshToken);
        return t;
    }
}
