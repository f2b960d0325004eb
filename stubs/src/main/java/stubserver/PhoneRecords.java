/*
 * Stand-in for the office phone's records, settings and call-back part of the REST /v1 API
 * (PhoneApi), which the phone tab's call records (RecordListFragment), the phone settings
 * (PhoneSettingActivity), the number registration (PhoneVerifyActivity) and the call-back
 * ("免费回拨", RedialClickListener and PhoneRedialNumActivity) call. accessToken (Rest.user) -> the
 * /v1 envelope:
 *   GET /v1/proxy/alimeeting/neiwaiclient/recentcalls.json   maxcount, direction ("" for all,
 *       MissedCall for the missed ones) -> {data[{employeeId, name, nickname, callNumber,
 *       callNumberType (EXTENSION or MOBILE), callDate "yyyy-MM-dd HH:mm:ss", direction (CallIn,
 *       CallOut or MissedCall)}]}: the user's calls (Data "phoneCalls", owner a workId), newest
 *       first, at most maxcount of them; name and nickname are the other party's (employeeId)
 *   GET /v1/proxy/alimeeting/neiwaiclient/getuserbyphonenumber.json   phonenumber -> {emplId,
 *       lastName, chineseNickname} of the colleague with that mobile or extension (extensionPhone
 *       of Data "profiles"); content null for a number of no colleague
 *   GET /v1/proxy/alimeeting/neiwaiclient/userprofile.json   employeeId -> {data{transferPhone,
 *       ringTypes}}: that person's phone settings (Data "phoneProfiles"), else transferPhone "" and
 *       ringTypes "TYPE_SOFT" (rings in the app only)
 *   GET /v1/proxy/alimeeting/neiwaiclient/setuserprofile.json   employeeId, ringTypes
 *       ("TYPE_SOFT,TYPE_MOBILE,TYPE_HARD", any of them), transferPhone -> true; kept for that
 *       person
 *   GET /v1/proxy/alimeeting/neiwaiclient/call.json   type=dial, employeeId, target, originator
 *       -> true: the server calls the originator (the caller's registered phone), then the target,
 *       and records the call in the caller's (employeeId's) calls as CallOut, with the originator
 *       and the colleague of the target number if there is one; another type -> 400 envelope
 *   POST /v1/aliphone/sendSMSVerificationCode.json   targetNum -> the 4-digit code of an SMS sent
 *       to targetNum (Data "phoneSms": {to, code, text}, oldest first), which the app then expects
 *       to come back by SMS
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PhoneRecords {

    static final String BASE = "/v1/proxy/alimeeting/neiwaiclient/";
    private static final Random RANDOM = new Random();

    static void register() {
        StubServer.on(BASE + "recentcalls.json", PhoneRecords::recentCalls);
        StubServer.on(BASE + "getuserbyphonenumber.json", PhoneRecords::userByPhone);
        StubServer.on(BASE + "userprofile.json", PhoneRecords::userProfile);
        StubServer.on(BASE + "setuserprofile.json", PhoneRecords::setUserProfile);
        StubServer.on(BASE + "call.json", PhoneRecords::call);
        StubServer.on("/v1/aliphone/sendSMSVerificationCode.json", PhoneRecords::sendSmsCode);
    }

    static Object recentCalls(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        int max = req.param("maxcount") == null ? 30 : Integer.parseInt(req.param("maxcount"));
        String direction = req.param("direction") == null ? "" : req.param("direction");
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        synchronized (Data.class) {
            for (Object o : Data.list("phoneCalls")) {
                JSONObject c = (JSONObject) o;
                if (me.equals(c.getString("owner"))
                        && (direction.isEmpty() || direction.equalsIgnoreCase(c.getString("direction")))) {
                    JSONObject other = Data.user(c.getString("employeeId"));
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("employeeId", c.getString("employeeId"));
                    m.put("name", other == null ? null : other.getString("name"));
                    m.put("nickname", other == null ? null : other.getString("nickName"));
                    m.put("callNumber", c.getString("callNumber"));
                    m.put("callNumberType", c.getString("callNumberType"));
                    m.put("callDate", c.getString("callDate"));
                    m.put("direction", c.getString("direction"));
                    data.add(m);
                }
            }
        }
        data.sort((a, b) -> String.valueOf(b.get("callDate")).compareTo(String.valueOf(a.get("callDate"))));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", data.subList(0, Math.min(max, data.size())));
        return Rest.ok(m);
    }

    static Object userByPhone(StubServer.Req req) {
        Rest.user(req);
        JSONObject u;
        synchronized (Data.class) {
            u = owner(Rest.required(req, "phonenumber").trim());
        }
        if (u == null) {
            return Rest.ok(null);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("emplId", u.getString("workId"));
        m.put("lastName", u.getString("name"));
        m.put("chineseNickname", u.getString("nickName"));
        return Rest.ok(m);
    }

    static Object userProfile(StubServer.Req req) {
        Rest.user(req);
        String id = Rest.required(req, "employeeId");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (Data.class) {
            JSONObject p = profile(id);
            data.put("transferPhone", p == null ? "" : p.getString("transferPhone"));
            data.put("ringTypes", p == null ? "TYPE_SOFT" : p.getString("ringTypes"));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", data);
        return Rest.ok(m);
    }

    static Object setUserProfile(StubServer.Req req) {
        Rest.user(req);
        String id = Rest.required(req, "employeeId");
        synchronized (Data.class) {
            JSONObject p = profile(id);
            if (p == null) {
                p = new JSONObject(true);
                p.put("employeeId", id);
                Data.list("phoneProfiles").add(p);
            }
            p.put("ringTypes", req.param("ringTypes") == null ? "" : req.param("ringTypes"));
            p.put("transferPhone", req.param("transferPhone") == null ? "" : req.param("transferPhone"));
        }
        return Rest.ok(true);
    }

    static Object call(StubServer.Req req) {
        Rest.user(req);
        if (!"dial".equals(req.param("type"))) {
            throw new Rest.ApiError("400", "不支持的呼叫类型 " + req.param("type"));
        }
        String caller = Rest.required(req, "employeeId");
        String target = Rest.required(req, "target").trim();
        String originator = Rest.required(req, "originator").trim();
        synchronized (Data.class) {
            JSONObject other = owner(target);
            JSONObject c = new JSONObject(true);
            c.put("owner", caller);
            c.put("employeeId", other == null ? null : other.getString("workId"));
            c.put("callNumber", target);
            c.put("callNumberType", other != null && target.equals(extension(other.getString("workId"))) ? "EXTENSION" : "MOBILE");
            c.put("callDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.put("direction", "CallOut");
            c.put("originator", originator);
            Data.list("phoneCalls").add(c);
        }
        return Rest.ok(true);
    }

    static Object sendSmsCode(StubServer.Req req) {
        Rest.user(req);
        String to = Rest.required(req, "targetNum").trim();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JSONObject sms = new JSONObject(true);
        sms.put("to", to);
        sms.put("code", code);
        sms.put("text", "您的手机验证码为" + code + "，用于绑定办公电话");
        synchronized (Data.class) {
            Data.list("phoneSms").add(sms);
        }
        return Rest.ok(code);
    }

    /** The phone settings kept for this workId, else null. */
    static JSONObject profile(String workId) {
        for (Object o : Data.list("phoneProfiles")) {
            if (workId.equals(((JSONObject) o).getString("employeeId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The colleague whose mobile or extension this number is, else null. */
    static JSONObject owner(String number) {
        for (Object o : Data.users()) {
            JSONObject u = (JSONObject) o;
            if (number.equals(u.getString("mobile")) || number.equals(extension(u.getString("workId")))) {
                return u;
            }
        }
        return null;
    }

    /** The extension of this workId (extensionPhone of its Data "profiles" record), else null. */
    public static String extension(String workId) {
        for (Object o : Data.list("profiles")) {
            if (((JSONObject) o).getString("workId").equals(workId)) {
                return ((JSONObject) o).getString("extensionPhone");
            }
        }
        return null;
    }
}
