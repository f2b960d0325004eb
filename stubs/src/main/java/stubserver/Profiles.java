/*
 * Stand-in for the person profile part of the REST /v1 API (PersonApi), which the personal info
 * screen (PersonalInfoActivity) calls for a person, the person's mobile number and the avatar
 * upload. POST form, accessToken (Rest.user) -> the /v1 envelope:
 *   user/getUserInfo.json          targetUserId (a workId) -> PersonDomain: emplId, lastName,
 *                                  nickNameCn, jobDesc, depDesc, deptDesc, emailAddr, cellphone,
 *                                  the fields of the person's Data "profiles" record (gender,
 *                                  extensionPhone, divisionDate, localBirthday, locationDesc,
 *                                  supervisorEmplId, hrgId, workPosition {id, workStationCode,
 *                                  mapid, px, py, width, height, floorDetail {buildingId,
 *                                  buildingName, name, floorId, version, oImgWidth, oImgHeight}},
 *                                  ...), supervisorName / supervisorNickname and hrgName /
 *                                  hrgNickname of those colleagues, and userProfileDomain
 *                                  {connectionType, followingCount, followerCount, postCount,
 *                                  favourCount, eventCount, tagCount, isContactor} as the user sees
 *                                  that person; an unknown id -> 404 envelope
 *   common/getServiceResult.json   serviceName masterdata.getEmpMobile, workNo -> {hasError,
 *                                  content {success, returnValue {mobile}}}: success false and no
 *                                  returnValue for an unknown workNo; another service -> 404
 *                                  envelope
 *   POST /up_pic.php?accessToken=  multipart part "file", login_emplid, emplid, final -> true: the
 *                                  picture becomes the user's photo (Data "photos": workId,
 *                                  contentType, data, the bytes as sent), which Posts serves at
 *                                  /photo/<emplid>.50x50.jpg and /photo/<emplid>.jpg; emplid must
 *                                  be the user's own (else 403 envelope)
 * Relations come from the server's state: follows are Data "follows" (see Relations),
 * connectionType is "bilateral", "following" (the user follows the person), "followers"
 * (the person follows the user) or "noncontact"; postCount counts the person's posts the user may
 * see, favourCount the posts the person keeps, eventCount the groups the person created or joined
 * (Groups), tagCount the tags on the person (Data "tags", see Tags), isContactor whether the
 * person is in the user's work contacts (Data "contacts", see Relations).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Profiles {

    static void register() {
        StubServer.on("/v1/user/getUserInfo.json", Profiles::userInfo);
        StubServer.on("/v1/common/getServiceResult.json", Profiles::serviceResult);
        StubServer.on("/up_pic.php", Profiles::uploadPhoto);
    }

    static Object userInfo(StubServer.Req req) {
        JSONObject me = Rest.user(req);
        JSONObject person = Data.user(Rest.required(req, "targetUserId"));
        if (person == null) {
            throw new Rest.ApiError("404", "用户不存在");
        }
        synchronized (Data.class) {
            return Rest.ok(person(me.getString("workId"), person));
        }
    }

    /** The PersonDomain of a seed user as the viewer (a workId) sees it (see the top). */
    static Map<String, Object> person(String viewer, JSONObject u) {
        String id = u.getString("workId");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("emplId", id);
        m.put("lastName", u.getString("name"));
        m.put("nickNameCn", u.getString("nickName"));
        m.put("jobDesc", u.getString("title"));
        m.put("depDesc", u.getString("department"));
        m.put("deptDesc", u.getString("department"));
        m.put("emailAddr", u.getString("email"));
        m.put("cellphone", u.getString("mobile"));
        for (Object o : Data.list("profiles")) {
            if (id.equals(((JSONObject) o).getString("workId"))) {
                m.putAll((JSONObject) o);
            }
        }
        m.remove("workId");
        JSONObject supervisor = Data.user((String) m.get("supervisorEmplId"));
        if (supervisor != null) {
            m.put("supervisorName", supervisor.getString("name"));
            m.put("supervisorNickname", supervisor.getString("nickName"));
        }
        JSONObject hrg = Data.user((String) m.get("hrgId"));
        if (hrg != null) {
            m.put("hrgName", hrg.getString("name"));
            m.put("hrgNickname", hrg.getString("nickName"));
        }
        m.put("userProfileDomain", relation(viewer, id));
        return m;
    }

    /** The UserProfileDomain of the person as the viewer sees it. */
    static Map<String, Object> relation(String viewer, String id) {
        int following = count("follows", "author", id);
        int followers = count("follows", "to", id);
        boolean iFollow = Relations.following(viewer, id);
        boolean followsMe = Relations.following(id, viewer);
        int posts = 0;
        int kept = 0;
        for (Object o : Data.list("posts")) {
            JSONObject post = (JSONObject) o;
            posts += id.equals(Posts.author(post)) && Posts.visible(post, viewer) ? 1 : 0;
            kept += Posts.has(post, "keptBy", id) ? 1 : 0;
        }
        int groups = 0;
        for (Object o : Data.list("groups")) {
            groups += Groups.member(((JSONObject) o).getString("id"), id) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("connectionType", iFollow && followsMe ? "bilateral" : iFollow ? "following" : followsMe ? "followers" : "noncontact");
        m.put("followingCount", following);
        m.put("followerCount", followers);
        m.put("postCount", posts);
        m.put("favourCount", kept);
        m.put("eventCount", groups);
        m.put("tagCount", count("tags", "tagged", id));
        m.put("isContactor", Relations.contact(viewer, id));
        return m;
    }

    /** How many records of the section have this value. */
    static int count(String section, String name, String value) {
        int n = 0;
        for (Object o : Data.list(section)) {
            n += value.equals(((JSONObject) o).getString(name)) ? 1 : 0;
        }
        return n;
    }

    static Object serviceResult(StubServer.Req req) {
        Rest.user(req);
        if (!"masterdata.getEmpMobile".equals(req.param("serviceName"))) {
            throw new Rest.ApiError("404", "未知服务 " + req.param("serviceName"));
        }
        JSONObject person = Data.user(req.param("workNo"));
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("success", person != null);
        if (person != null) {
            Map<String, Object> value = new LinkedHashMap<String, Object>();
            value.put("mobile", person.getString("mobile"));
            content.put("returnValue", value);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("hasError", false);
        m.put("content", content);
        return Rest.ok(m);
    }

    static Object uploadPhoto(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        StubServer.Part file = req.parts.get("file");
        if (file == null || file.data.length == 0) {
            throw new Rest.ApiError("400", "缺少文件 file");
        }
        if (!me.equals(req.param("emplid"))) {
            throw new Rest.ApiError("403", "只能修改自己的头像");
        }
        JSONObject photo = new JSONObject(new LinkedHashMap<String, Object>());
        photo.put("workId", me);
        photo.put("contentType", file.contentType == null ? "image/jpeg" : file.contentType);
        photo.put("data", file.data);
        synchronized (Data.class) {
            Data.list("photos").remove(photo(me));
            Data.list("photos").add(photo);
        }
        return Rest.ok(true);
    }

    /** The uploaded photo of this workId, else null. */
    static JSONObject photo(String workId) {
        synchronized (Data.class) {
            for (Object o : Data.list("photos")) {
                if (workId.equals(((JSONObject) o).getString("workId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
