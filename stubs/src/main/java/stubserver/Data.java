/*
 * Stand-in server state (see StubServer): everything the app sends is kept here in memory, seeded
 * from stub-data.json (class path, or the file named by the system property stub.data). Users
 * sign in with account (or workId / email) and password; sessions map tokens to users. Access
 * tokens expire: a session's tokens live for the system property stub.tokenLife.<kind> in ms (read
 * when they are issued; default two hours), and renewing gives new ones. The access tokens a renewal
 * replaced count as expired, and all the session's refresh tokens keep working, until it signs out.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Data {

    /** The whole seed, kept as parsed; areas read and change their own sections (e.g. "users"). */
    public static JSONObject seed = new JSONObject();

    /** Default life of an access token: two hours. */
    static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;

    /** Sessions by access token, by refresh token and by one-time code (the SDK's authCode). */
    static final Map<String, Session> byAccess = new ConcurrentHashMap<String, Session>();
    static final Map<String, Session> byRefresh = new ConcurrentHashMap<String, Session>();
    static final Map<String, Session> byCode = new ConcurrentHashMap<String, Session>();
    /** Access tokens that a renewal replaced, by token. */
    static final Map<String, Session> outgrown = new ConcurrentHashMap<String, Session>();

    /** One signed-in user; kind says who issued the tokens ("sdk" for the sign-in SDK, ...). */
    public static class Session {
        public final JSONObject user;
        public final String kind;
        public String accessToken;
        public String refreshToken;
        public String code;
        public String phoneCode;
        /** The device the session signed in on (the sign-in SDK's did). */
        public String device;
        /** When the access token stops working (ms since the epoch). */
        public long expiresAt;

        Session(JSONObject user, String kind) {
            this.user = user;
            this.kind = kind;
        }
    }

    static synchronized void load() throws IOException {
        String file = System.getProperty("stub.data");
        InputStream in = file != null ? new FileInputStream(file) : Data.class.getResourceAsStream("/stub-data.json");
        if (in == null) {
            throw new IOException("stub-data.json is not on the class path");
        }
        try {
            seed = JSON.parseObject(new String(StubServer.readAll(in), "UTF-8"), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    /** A section of the seed as a list, made empty when missing. */
    public static synchronized JSONArray list(String name) {
        JSONArray a = seed.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            seed.put(name, a);
        }
        return a;
    }

    public static JSONArray users() {
        return list("users");
    }

    /** The user with this account, workId or email (any case), else null. */
    public static JSONObject user(String login) {
        if (login == null) {
            return null;
        }
        String l = login.trim();
        for (Object o : users()) {
            JSONObject u = (JSONObject) o;
            if (l.equalsIgnoreCase(u.getString("account")) || l.equalsIgnoreCase(u.getString("workId"))
                    || l.equalsIgnoreCase(u.getString("email"))) {
                return u;
            }
        }
        return null;
    }

    /** The user of this login when the password is right, else null. */
    public static JSONObject check(String login, String password) {
        JSONObject u = user(login);
        return u != null && password != null && password.equals(u.getString("password")) ? u : null;
    }

    public static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    /** A new session with fresh tokens. */
    public static Session signIn(JSONObject user, String kind) {
        Session s = new Session(user, kind);
        renew(s);
        return s;
    }

    /** Gives the session fresh tokens; the old access token is outgrown, the old refresh token stays. */
    public static Session renew(Session s) {
        if (s.accessToken != null) {
            byAccess.remove(s.accessToken);
            outgrown.put(s.accessToken, s);
        }
        s.accessToken = newToken("AT");
        s.refreshToken = newToken("RT");
        s.expiresAt = System.currentTimeMillis() + Long.getLong("stub.tokenLife." + s.kind, TOKEN_LIFE);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** A one-time code for this session (the SDK's authCode). */
    public static String code(Session s) {
        s.code = newToken("AC");
        byCode.put(s.code, s);
        return s.code;
    }

    /** Whether the session's access token has expired (its refresh token still works). */
    public static boolean expired(Session s) {
        return System.currentTimeMillis() > s.expiresAt;
    }

    public static Session byAccessToken(String token) {
        return token == null ? null : byAccess.get(token);
    }

    /** The session of an access token that a renewal replaced, else null. */
    public static Session outgrown(String token) {
        return token == null ? null : outgrown.get(token);
    }

    public static Session byRefreshToken(String token) {
        return token == null ? null : byRefresh.get(token);
    }

    public static Session byCode(String code) {
        return code == null ? null : byCode.get(code);
    }

    public static void signOut(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.values().removeIf(v -> v == s);
        outgrown.values().removeIf(v -> v == s);
        if (s.code != null) {
            byCode.remove(s.code);
        }
    }
}
