/*
 * Helpers of the stand-in server (see StubServer) for the REST /v1 API's reply envelope
 * {"httpStatus":"200","success":true,"errorCode":..,"errorMsg":..,"content":...} and for the token
 * check, with the codes the app's RequestUtil.handleErrorCode acts on: an unknown accessToken (not
 * one the oauth login issued) gets httpStatus "500" with errorCode 990003
 * (ErrorCode.EC_VALIDATE_ACCESS_TOKEN_ERROR), which the app answers by signing out; an expired one
 * (or one that a refresh replaced) gets 990007 (EC_EXPIRED_ACCESS_TOKEN_ERROR), and the app
 * refreshes it through /oauth/v1/refreshAccessToken.json; an expired sign-in SDK token sent as
 * bucAccessToken gets 1207, and the app renews it through the SDK's /sdk/token/renew.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Rest {

    public static final String INVALID_TOKEN = "990003";
    public static final String EXPIRED_TOKEN = "990007";
    public static final String EXPIRED_SDK_TOKEN = "1207";

    /** Thrown by a handler to answer with the error envelope. */
    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Map<String, Object> ok(Object content) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("httpStatus", "200");
        m.put("success", true);
        m.put("errorCode", null);
        m.put("errorMsg", null);
        m.put("content", content);
        return m;
    }

    public static Map<String, Object> error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("httpStatus", "500");
        m.put("success", false);
        m.put("errorCode", code);
        m.put("errorMsg", message);
        m.put("content", null);
        return m;
    }

    /**
     * The session of the request's accessToken (parameter accessToken or access_token), or ApiError
     * (see above for the codes).
     */
    public static Data.Session session(StubServer.Req req) {
        String token = req.param("accessToken", "access_token");
        Data.Session s = Data.byAccessToken(token);
        boolean outgrown = false;
        if (s == null) {
            s = Data.outgrown(token);
            outgrown = s != null;
        }
        if (s == null || !OAuth.KIND.equals(s.kind)) {
            throw new ApiError(INVALID_TOKEN, "accessToken无效，请重新登录");
        }
        if (outgrown || Data.expired(s)) {
            throw new ApiError(EXPIRED_TOKEN, "accessToken已过期");
        }
        Data.Session sdk = Data.byAccessToken(req.param("bucAccessToken"));
        if (sdk != null && Data.expired(sdk)) {
            throw new ApiError(EXPIRED_SDK_TOKEN, "bucAccessToken已过期");
        }
        return s;
    }

    /** The user of the request's accessToken, or ApiError. */
    public static JSONObject user(StubServer.Req req) {
        return session(req).user;
    }

    /** The named parameter, or ApiError when it is missing or blank. */
    public static String required(StubServer.Req req, String name) {
        String v = req.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError("400", "缺少参数 " + name);
        }
        return v;
    }
}
