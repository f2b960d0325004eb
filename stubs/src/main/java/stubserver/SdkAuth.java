/*
 * Stand-in for the sign-in SDK's servers (com.alibaba.securitysdk: AuthServiceImpl,
 * CertificateServiceImpl, HttpServiceClientSync). Each device (the SDK's "did", its security
 * token) has an owner: a device seen for the first time has none, so the SDK asks for the second
 * factor (an SMS code, then the code and the user's ID number are checked, and the device then
 * belongs to that user; a user marked "overseas" needs no SMS code). A device owned by another
 * user gets that owner, and the SDK shows the owner dialog. The SMS goes to the stand-in's outbox
 * (SMS), which carries the code; the reply gives the app only the message's serial number.
 * Paths, under the server root + "/sdk" (SDKEnviroment), each answered with HTTP 200 JSON:
 *   POST sso/syncTime.json        {"content":<server ms>}
 *   POST sso/login.json           account, pwd (hex Blowfish/CFB64, see decrypt), did, umid?, sign
 *                                 -> content AuthToken: success, message, empId, authCode, owner, ...
 *   GET  sso/autoLogin.json       did, app_code, access_token -> content AuthToken with new tokens;
 *                                 refused for an expired token or a device the user does not own
 *   POST sso/logout.json          access_token, account, ..., sign -> content {success}
 *   POST auth/sendPhoneCode.json  authCode, time, sign -> content SendPhoneCode (cellphone, the
 *                                 serial number of the SMS as phoneCode)
 *   POST auth/validate.json       authCode, credId, phoneCode, securityToken, time, sign -> SecondAuth
 *   POST token/get.json           authCode, appCode, securityToken, umid -> content AccessToken
 *   POST token/renew.json         appCode, accessToken, refreshToken -> content AccessToken
 *   GET  device/cert.json         ..., device_id, _sign -> {"success","reason","code","data":{name,
 *                                 p12_pwd, p12_file, cert_url, device_umid}}; code 1207: token
 *                                 expired, 2: the device is not the user's
 * Signs are checked as the SDK makes them: login, logout and the auth calls send the lower-case
 * hex MD5 of the sorted "k=v&k=v" text followed by "md5Salt|appCode|account" (MathUtil); the
 * certificate call the MD5 of every sorted parameter but the "_" ones, followed by its salt. Keys
 * and salts equal the SDK's (SDKEnviroment, SDKConsts), overridable by the system properties
 * stub.sdk.blowfishKey, stub.sdk.md5Salt and stub.sdk.certSalt.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkAuth {

    static final String BLOWFISH_KEY = System.getProperty("stub.sdk.blowfishKey", "sdkBlowfishKey16");
    static final String MD5_SALT = System.getProperty("stub.sdk.md5Salt", "sdk-request-md5-salt");
    static final String CERT_SALT = System.getProperty("stub.sdk.certSalt", "sdk-device-cert-salt");
    static final int ACCESS_TOKEN_EXPIRED = 1207;
    private static final Random RANDOM = new Random();

    /** Per SDK session: the login name as sent and the app code, which the auth calls sign with. */
    static final Map<Data.Session, String[]> LOGINS = new ConcurrentHashMap<Data.Session, String[]>();

    /** The owner (workId) of each device id that passed the second factor. */
    public static final Map<String, String> OWNERS = new ConcurrentHashMap<String, String>();

    /** The stand-in's SMS outbox, oldest first: {to, serial, code, text}. */
    public static final List<JSONObject> SMS = new CopyOnWriteArrayList<JSONObject>();

    static void register() {
        StubServer.on("/sdk/sso/syncTime.json", req -> content(System.currentTimeMillis()));
        StubServer.on("/sdk/sso/login.json", SdkAuth::login);
        StubServer.on("/sdk/sso/autoLogin.json", SdkAuth::autoLogin);
        StubServer.on("/sdk/sso/logout.json", SdkAuth::logout);
        StubServer.on("/sdk/auth/sendPhoneCode.json", SdkAuth::sendPhoneCode);
        StubServer.on("/sdk/auth/validate.json", SdkAuth::validate);
        StubServer.on("/sdk/token/get.json", SdkAuth::getToken);
        StubServer.on("/sdk/token/renew.json", SdkAuth::renewToken);
        StubServer.on("/sdk/device/cert.json", SdkAuth::cert);
    }

    static Map<String, Object> content(Object content) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("content", content);
        return m;
    }

    /** {"content":{"success":..,"message":..,pairs...}} */
    static Map<String, Object> reply(boolean success, String message, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", success);
        m.put("message", message == null ? "" : message);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return content(m);
    }

    static Object login(StubServer.Req req) {
        String account = req.param("account");
        String appCode = req.param("app_code");
        if (!signed(req, MD5_SALT + "|" + appCode + "|" + account,
                "account", "app_code", "charset", "did", "pwd", "time", "umid", "version")) {
            return reply(false, "签名错误", "deviceStatus", "");
        }
        JSONObject user = Data.check(account, decrypt(req.param("pwd")));
        if (user == null) {
            return reply(false, "账号或密码错误", "deviceStatus", "");
        }
        Data.Session s = Data.signIn(user, "sdk");
        s.device = req.param("did");
        LOGINS.put(s, new String[] {account, appCode});
        String owner = s.device == null ? null : OWNERS.get(s.device);
        return reply(true, null, "empId", user.getString("workId"), "authCode", Data.code(s),
                "lastName", user.getString("name"), "mainland", !user.getBooleanValue("overseas"),
                "owner", owner == null ? "" : owner, "deviceStatus", "");
    }

    /** Whether the session's user owns the device. */
    static boolean owns(Data.Session s, String device) {
        return device != null && s.user.getString("workId").equals(OWNERS.get(device));
    }

    static Object autoLogin(StubServer.Req req) {
        Data.Session s = Data.byAccessToken(req.param("access_token"));
        if (s == null || Data.expired(s)) {
            return reply(false, "登录已失效，请重新登录", "deviceStatus", "");
        }
        if (!owns(s, req.param("did"))) {
            return reply(false, "设备未授权，请重新登录", "deviceStatus", "");
        }
        Data.renew(s);
        return reply(true, null, "empId", s.user.getString("workId"), "authCode", s.code,
                "lastName", s.user.getString("name"), "mainland", true, "owner", s.user.getString("workId"),
                "deviceStatus", "", "accessToken", s.accessToken, "refreshToken", s.refreshToken);
    }

    static Object logout(StubServer.Req req) {
        String account = req.param("account");
        if (!signed(req, MD5_SALT + "|" + req.param("app_code") + "|" + account,
                "access_token", "account", "app_code", "charset", "did", "time", "umid", "version")) {
            return reply(false, "签名错误");
        }
        Data.Session s = Data.byAccessToken(req.param("access_token"));
        if (s != null) {
            Data.signOut(s);
            LOGINS.remove(s);
        }
        return reply(true, null);
    }

    /** The session of the request's authCode when its sign is right, else null. */
    static Data.Session authSession(StubServer.Req req, String... signedNames) {
        Data.Session s = Data.byCode(req.param("authCode"));
        String[] login = s == null ? null : LOGINS.get(s);
        return login != null && signed(req, MD5_SALT + "|" + login[1] + "|" + login[0], signedNames) ? s : null;
    }

    static Object sendPhoneCode(StubServer.Req req) {
        Data.Session s = authSession(req, "authCode", "time");
        if (s == null) {
            return reply(false, "验证已失效，请重新登录");
        }
        String mobile = String.valueOf(s.user.getString("mobile"));
        s.phoneCode = String.format("%06d", RANDOM.nextInt(1000000));
        String serial = String.format("%04d", SMS.size() + 1);
        JSONObject sms = new JSONObject(true);
        sms.put("to", mobile);
        sms.put("serial", serial);
        sms.put("code", s.phoneCode);
        sms.put("text", "验证码" + s.phoneCode + "（编号" + serial + "），用于设备认证");
        SMS.add(sms);
        if (mobile.length() > 7) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return reply(true, null, "cellphone", mobile, "phoneCode", serial);
    }

    static Object validate(StubServer.Req req) {
        Data.Session s = authSession(req, "authCode", "credId", "phoneCode", "securityToken", "time");
        if (s == null) {
            return reply(false, "验证已失效，请重新登录");
        }
        if (!s.user.getBooleanValue("overseas") && (s.phoneCode == null || !s.phoneCode.equals(req.param("phoneCode")))) {
            return reply(false, "短信验证码错误");
        }
        String idNumber = s.user.getString("idNumber");
        if (idNumber == null || !idNumber.equalsIgnoreCase(String.valueOf(req.param("credId")).trim())) {
            return reply(false, "身份证号码错误");
        }
        s.phoneCode = null;
        s.device = req.param("securityToken");
        OWNERS.put(s.device, s.user.getString("workId"));
        Data.renew(s);
        return reply(true, null, "accessToken", s.accessToken, "refreshToken", s.refreshToken);
    }

    static Object getToken(StubServer.Req req) {
        Data.Session s = Data.byCode(req.param("authCode"));
        if (s == null) {
            return reply(false, "authCode无效，请重新登录", "accessToken", "", "refreshToken", "");
        }
        if (!owns(s, s.device)) {
            return reply(false, "设备未授权，请重新登录", "accessToken", "", "refreshToken", "");
        }
        return reply(true, null, "accessToken", s.accessToken, "refreshToken", s.refreshToken);
    }

    static Object renewToken(StubServer.Req req) {
        Data.Session s = Data.byRefreshToken(req.param("refreshToken"));
        if (s == null) {
            return reply(false, "refreshToken无效，请重新登录", "accessToken", "", "refreshToken", "");
        }
        Data.renew(s);
        return reply(true, null, "accessToken", s.accessToken, "refreshToken", s.refreshToken);
    }

    /** The device certificate: a client key store made at build time (stub-client.p12, password changeit). */
    static Object cert(StubServer.Req req) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        Data.Session s = Data.byAccessToken(req.param("accessToken"));
        boolean signOk = md5(join(sorted) + CERT_SALT).equals(req.param("_sign"));
        boolean live = s != null && !Data.expired(s);
        boolean owned = live && owns(s, req.param("device_id"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        m.put("success", signOk && owned);
        m.put("reason", !signOk ? "签名错误" : !live ? "accessToken已过期" : !owned ? "设备未授权" : "");
        m.put("code", !signOk ? 1 : !live ? ACCESS_TOKEN_EXPIRED : !owned ? 2 : 0);
        m.put("data", data);
        if (signOk && owned) {
            InputStream in = SdkAuth.class.getResourceAsStream("/stub-client.p12");
            byte[] p12 = in == null ? new byte[0] : StubServer.readAll(in);
            if (in != null) {
                in.close();
            }
            String umid = req.param("device_umid");
            data.put("name", s.user.getString("account"));
            data.put("p12_pwd", "changeit");
            data.put("p12_file", Base64.getEncoder().encodeToString(p12));
            data.put("cert_url", "");
            data.put("device_umid", umid == null || umid.isEmpty() ? Data.newToken("UM") : umid);
        }
        return m;
    }

    /** Whether "sign" is the MD5 of the named parameters that were sent, sorted as "k=v&k=v", then key. */
    static boolean signed(StubServer.Req req, String key, String... names) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (String n : names) {
            if (req.param(n) != null) {
                sorted.put(n, req.param(n));
            }
        }
        return md5(join(sorted) + key).equals(req.param("sign"));
    }

    static String join(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The password from the SDK's "pwd": hex of Blowfish/CFB64/NoPadding, IV = first 8 key bytes. */
    static String decrypt(String hex) {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("Blowfish/CFB64/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BLOWFISH_KEY.getBytes(), "Blowfish"),
                    new IvParameterSpec(BLOWFISH_KEY.substring(0, 8).getBytes()));
            return new String(c.doFinal(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
