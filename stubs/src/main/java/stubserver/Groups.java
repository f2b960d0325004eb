/*
 * Stand-in for the share groups ("events") of the REST /v1 API (EventApi), which the share tab's
 * groups page (ShareGroupListFragment) lists and a group's page (WorkShareGroupDetailActivity, its
 * posts see Posts) shows. POST form, accessToken -> the /v1 envelope:
 *   group/getUserSubEvents.json     offset (a 1-based page), size -> {values, totalCount}: the groups
 *                                   the user joined (a member, not the creator)
 *   group/getUserCreateEvents.json  offset, size -> the groups the user created
 *   group/getEventByEventId.json    eventId -> the group; a private one only for its members
 *   GET /group/cover/<id>.jpg       a group's cover: a plain square of one colour
 * A group (Data "groups"): id, title, type public|private, description, createdAt (ms), creator (a
 * workId), members (workIds), coverPic (a path under serverUrl). The app gets EventDomain: id, title,
 * type, coverPic, createdAt, creator {emplId, id, name, avatarBig}, description, postCount (its
 * posts in Data "posts", see Posts), totalFollowCount (its members).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Groups {

    static void register() {
        StubServer.on("/v1/group/getUserSubEvents.json", req -> list(req, false));
        StubServer.on("/v1/group/getUserCreateEvents.json", req -> list(req, true));
        StubServer.on("/v1/group/getEventByEventId.json", Groups::detail);
        StubServer.on("/group/cover/*", Groups::cover);
    }

    static Object list(StubServer.Req req, boolean created) {
        String me = Rest.user(req).getString("workId");
        int size = Posts.number(req, "size", 10);
        int page = Math.max(1, Posts.number(req, "offset", 1));
        synchronized (Data.class) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject g : Posts.newestFirst(Data.list("groups"))) {
                boolean creator = me.equals(g.getString("creator"));
                if (created ? creator : !creator && member(g.getString("id"), me)) {
                    mine.add(g);
                }
            }
            List<Object> values = new ArrayList<Object>();
            for (JSONObject g : Posts.slice(mine, (page - 1) * size, size)) {
                values.add(view(g));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("values", values);
            m.put("totalCount", mine.size());
            return Rest.ok(m);
        }
    }

    static Object detail(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String id = Rest.required(req, "eventId");
        synchronized (Data.class) {
            JSONObject group = group(id);
            if (group == null || ("private".equals(group.getString("type")) && !member(id, me))) {
                throw new Rest.ApiError("404", "群组不存在");
            }
            return Rest.ok(view(group));
        }
    }

    static Object cover(StubServer.Req req) throws Exception {
        String name = req.path.substring("/group/cover/".length());
        JSONObject group = group(name.replaceFirst("\\..*$", ""));
        if (group == null) {
            return new StubServer.Reply(404, "text/plain", new byte[0]);
        }
        return new StubServer.Reply(200, "image/jpeg", Posts.picture(group.getString("id"), 96));
    }

    static JSONObject view(JSONObject group) {
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
        for (String f : new String[] {"id", "title", "type", "coverPic", "createdAt", "description"}) {
            v.put(f, group.get(f));
        }
        JSONObject creator = Data.user(group.getString("creator"));
        v.put("creator", creator == null ? null : Posts.person(creator));
        int posts = 0;
        for (Object o : Data.list("posts")) {
            JSONObject e = ((JSONObject) o).getJSONObject("extension");
            posts += e != null && group.getString("id").equals(e.getString("id")) ? 1 : 0;
        }
        v.put("postCount", posts);
        v.put("totalFollowCount", group.getJSONArray("members") == null ? 0 : group.getJSONArray("members").size());
        return v;
    }

    /** The group of this id, else null. */
    static JSONObject group(String id) {
        synchronized (Data.class) {
            for (Object o : Data.list("groups")) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    static boolean member(String groupId, String workId) {
        JSONObject group = group(groupId);
        JSONArray members = group == null ? null : group.getJSONArray("members");
        return members != null && (members.contains(workId) || workId.equals(group.getString("creator")));
    }
}
