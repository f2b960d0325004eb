/*
 * Stand-in for the people's tags of the REST /v1 API (PersonApi.getTags / addTag), which the tag
 * page (TagActivity) lists, adds and searches by. POST form, accessToken -> the /v1 envelope:
 *   usertag/getTag.json  emplId -> the tags on that person; or tagName -> the people who carry
 *                        that tag (any case): [{tagName, taggedEmplId, taggedName, taggedNick,
 *                        taggerEmplId, taggerName, taggerNick, agreedTime}], newest first; an
 *                        unknown emplId, or neither parameter, gets an error envelope
 *   usertag/addTag.json  emplId, tagName -> true: the user tags that person; a tag the person
 *                        already carries is kept once; an unknown emplId or a blank tagName gets
 *                        an error envelope
 * A tag (Data "tags"): tagName, tagged and tagger (workIds), createdAt (ms).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class Tags {

    static void register() {
        StubServer.on("/v1/usertag/getTag.json", Tags::get);
        StubServer.on("/v1/usertag/addTag.json", Tags::add);
    }

    static Object get(StubServer.Req req) {
        Rest.user(req);
        String emplId = req.param("emplId");
        String tagName = req.param("tagName");
        if (emplId != null && !emplId.isEmpty()) {
            person(emplId);
        } else if (tagName == null || tagName.trim().isEmpty()) {
            throw new Rest.ApiError("400", "缺少参数 emplId 或 tagName");
        }
        List<Object> out = new ArrayList<Object>();
        synchronized (Data.class) {
            for (JSONObject t : Posts.newestFirst(Data.list("tags"))) {
                if (emplId != null && !emplId.isEmpty() ? emplId.equals(t.getString("tagged"))
                        : tagName.trim().equalsIgnoreCase(t.getString("tagName"))) {
                    out.add(view(t));
                }
            }
        }
        return Rest.ok(out);
    }

    static Object add(StubServer.Req req) {
        JSONObject me = Rest.user(req);
        String emplId = Rest.required(req, "emplId");
        String tagName = Rest.required(req, "tagName").trim();
        person(emplId);
        synchronized (Data.class) {
            for (Object o : Data.list("tags")) {
                JSONObject t = (JSONObject) o;
                if (emplId.equals(t.getString("tagged")) && tagName.equalsIgnoreCase(t.getString("tagName"))) {
                    return Rest.ok(true);
                }
            }
            JSONObject t = new JSONObject(new LinkedHashMap<String, Object>());
            t.put("tagName", tagName);
            t.put("tagged", emplId);
            t.put("tagger", me.getString("workId"));
            t.put("createdAt", System.currentTimeMillis());
            Data.list("tags").add(t);
        }
        return Rest.ok(true);
    }

    /** The seed user of this workId, else ApiError. */
    static JSONObject person(String workId) {
        JSONObject u = Data.user(workId);
        if (u == null) {
            throw new Rest.ApiError("404", "该员工不存在");
        }
        return u;
    }

    /** A PersonTagEntity of the tag. */
    static JSONObject view(JSONObject tag) {
        JSONObject tagged = Data.user(tag.getString("tagged"));
        JSONObject tagger = Data.user(tag.getString("tagger"));
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
        v.put("tagName", tag.getString("tagName"));
        v.put("taggedEmplId", tag.getString("tagged"));
        v.put("taggedName", tagged == null ? null : tagged.getString("name"));
        v.put("taggedNick", tagged == null ? null : tagged.getString("nickName"));
        v.put("taggerEmplId", tag.getString("tagger"));
        v.put("taggerName", tagger == null ? null : tagger.getString("name"));
        v.put("taggerNick", tagger == null ? null : tagger.getString("nickName"));
        v.put("agreedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tag.getLongValue("createdAt"))));
        return v;
    }
}
