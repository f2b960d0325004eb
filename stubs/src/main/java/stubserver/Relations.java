/*
 * Stand-in for the relations part of the REST /v1 API (RelationApi, PersonApi): who follows whom,
 * which the fans and follows lists (WorkShareFriendActivity) show and a profile's follow button
 * (PersonalInfoActivity) changes, and the work contacts a profile adds. POST form, accessToken
 * (Rest.user) -> the /v1 envelope:
 *   relation/getFansListWithRelation.json       searchEmplId (default the user), startRow (a
 *                                               1-based page), perPageSize -> {totalCount (a
 *                                               string), values[{displayName, emplId, letter}]}:
 *                                               those who follow searchEmplId, latest first; the
 *                                               user's own fans are marked read by the user
 *   relation/getFollowingsListWithRelation.json the same, of those searchEmplId follows
 *   relation/followPerson.json                  emplId -> "true"; the user follows emplId
 *   relation/unFollowPerson.json                emplId -> "true"; the user no longer does
 *   relation/addUserContact.json                contactorIds (workIds, comma separated) -> true;
 *                                               kept in Data "contacts" {owner, contactor}
 * A follow (Data "follows"): author (a workId) follows to (a workId) since createdAt (ms); readBy
 * holds to's workId once to has seen it (Home counts the unread ones as the fans row). An unknown
 * emplId, or the user's own, gets an error envelope. displayName is "name(nickName)" (see
 * People.printName), letter the first letter of the account, upper case.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Relations {

    static void register() {
        StubServer.on("/v1/relation/getFansListWithRelation.json", req -> list(req, true));
        StubServer.on("/v1/relation/getFollowingsListWithRelation.json", req -> list(req, false));
        StubServer.on("/v1/relation/followPerson.json", req -> follow(req, true));
        StubServer.on("/v1/relation/unFollowPerson.json", req -> follow(req, false));
        StubServer.on("/v1/relation/addUserContact.json", Relations::addContact);
    }

    static Object list(StubServer.Req req, boolean fans) {
        String me = Rest.user(req).getString("workId");
        String who = req.param("searchEmplId") == null || req.param("searchEmplId").isEmpty() ? me : req.param("searchEmplId");
        int size = Posts.number(req, "perPageSize", 10);
        int page = Math.max(1, Posts.number(req, "startRow", 1));
        synchronized (Data.class) {
            List<JSONObject> people = new ArrayList<JSONObject>();
            for (JSONObject f : Posts.newestFirst(Data.list("follows"))) {
                JSONObject u = Data.user(fans ? f.getString("author") : f.getString("to"));
                if (u != null && who.equals(fans ? f.getString("to") : f.getString("author"))) {
                    people.add(u);
                    if (fans && who.equals(me) && !Posts.has(f, "readBy", me)) {
                        JSONArray readBy = f.getJSONArray("readBy") == null ? new JSONArray() : f.getJSONArray("readBy");
                        readBy.add(me);
                        f.put("readBy", readBy);
                    }
                }
            }
            List<Object> values = new ArrayList<Object>();
            for (JSONObject u : Posts.slice(people, (page - 1) * size, size)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("displayName", People.printName(u));
                m.put("emplId", u.getString("workId"));
                m.put("letter", u.getString("account").substring(0, 1).toUpperCase());
                values.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("totalCount", String.valueOf(people.size()));
            m.put("values", values);
            return Rest.ok(m);
        }
    }

    static Object follow(StubServer.Req req, boolean on) {
        String me = Rest.user(req).getString("workId");
        JSONObject other = Data.user(Rest.required(req, "emplId"));
        if (other == null || me.equals(other.getString("workId"))) {
            throw new Rest.ApiError("404", "用户不存在");
        }
        String to = other.getString("workId");
        synchronized (Data.class) {
            boolean was = following(me, to);
            if (on && !was) {
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
                f.put("author", me);
                f.put("to", to);
                f.put("createdAt", System.currentTimeMillis());
                Data.list("follows").add(f);
            } else if (!on && was) {
                Data.list("follows").removeIf(o -> me.equals(((JSONObject) o).getString("author"))
                        && to.equals(((JSONObject) o).getString("to")));
            }
        }
        return Rest.ok("true");
    }

    static Object addContact(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            for (String id : Rest.required(req, "contactorIds").split(",")) {
                JSONObject u = Data.user(id.trim());
                if (u == null) {
                    throw new Rest.ApiError("404", "用户不存在");
                }
                if (!contact(me, u.getString("workId"))) {
                    JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
                    c.put("owner", me);
                    c.put("contactor", u.getString("workId"));
                    Data.list("contacts").add(c);
                }
            }
        }
        return Rest.ok(true);
    }

    /** Whether author follows to. */
    static boolean following(String author, String to) {
        return holds("follows", "author", author, "to", to);
    }

    /** Whether owner keeps contactor as a work contact. */
    static boolean contact(String owner, String contactor) {
        return holds("contacts", "owner", owner, "contactor", contactor);
    }

    /** Whether the section has a record whose two fields have these values. */
    static boolean holds(String section, String field, String value, String other, String otherValue) {
        synchronized (Data.class) {
            for (Object o : Data.list(section)) {
                if (value.equals(((JSONObject) o).getString(field)) && otherValue.equals(((JSONObject) o).getString(other))) {
                    return true;
                }
            }
        }
        return false;
    }
}
