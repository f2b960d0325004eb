/*
 * Helpers of the stand-in server (see StubServer) for the REST /v1 API's reply envelope
 * {"httpStatus":"200","success":true,"errorCode":..,"errorMsg":..,"content":...} and for the token
 * check: an unknown accessToken gets httpStatus "500" with errorCode 990003
 * (ErrorCode.EC_VALIDATE_ACCESS_TOKEN_ERROR), which the app answers by signing out.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Rest {

    public static final String INVALID_TOKEN = "990003";
    public static final String EXPIRED_TOKEN = "990007";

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

    /** The session of the request's accessToken (parameter accessToken or access_token), or ApiError. */
    public static Data.Session session(StubServer.Req req) {
        Data.Session s = Data.byAccessToken(req.param("accessToken", "access_token"));
        if (s == null) {
            throw new ApiError(INVALID_TOKEN, "accessToken无效，请重新登录");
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
