/*
 * Stand-in for the people lookups of the REST /v1 API that the user pickers and the people search
 * call (SuggestionApi, MailGroupApi, SearchApi.searchHotWords): colleague suggestions from the seed
 * users, mail groups and the search's hot words. Colleagues are the seed users ("users"), mail
 * groups are Data "mailGroups" (account, displayAlias, displayName, members: workIds), hot words
 * Data "hotWords" (word, hot: how often it was searched).
 *   POST /v1/suggestion/suggestionAt.json  accessToken, bucAccessToken, key, size, offset ->
 *                                          SearchUserDomain {userList[{emplId, name, nickNameCn,
 *                                          displayName "name(nickName)", deptDesc, mobilePhone,
 *                                          extensionPhone (the profile's, see PhoneRecords),
 *                                          email, account}]}: the users whose account, workId,
 *                                          name, nickName or email holds the key
 *                                          (any case; an empty key: everyone), in seed order,
 *                                          size of them from offset; the key "-d" gives my team
 *                                          (the others of my department), "-p" my peers (the
 *                                          others of my division, the department's part before
 *                                          "-")
 *   POST /v1/mail/getGroupMembers.json     accessToken, bucAccessToken, email, displayName (not
 *                                          read), offset, length -> MailDomain: for a mail group
 *                                          (account or displayAlias) {isMailGroup true, email,
 *                                          memberNumber, members[{account (a colleague's email or
 *                                          a group's account), displayAlias, displayName,
 *                                          memberNumber, isMailGroup}]}, length of them from
 *                                          offset; for a colleague's email (or account, workId)
 *                                          {isMailGroup false, email, profile: the PersonDomain of
 *                                          user/getUserInfo (see Profiles)}; else a 404 envelope
 *   POST /v1/mail/getMyMailGroups.json     accessToken, bucAccessToken -> SearchGroupDomain
 *                                          {values[{account, displayAlias, displayName,
 *                                          memberNumber, isMailGroup}]}: the groups I am a member
 *                                          of
 *   POST /v1/mail/searchMailGroups.json    accessToken, bucAccessToken, keyword -> the same, of
 *                                          the groups whose account or displayName holds the
 *                                          keyword (any case)
 *   POST /v1/search/hotword.json           accessToken, bucAccessToken -> [{word, hot}]: the hot
 *                                          words, most searched first
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class People {

    static void register() {
        StubServer.on("/v1/mail/getGroupMembers.json", People::groupMembers);
        StubServer.on("/v1/suggestion/suggestionAt.json", People::suggestionAt);
        StubServer.on("/v1/mail/getMyMailGroups.json", req -> mailGroups(req, null));
        StubServer.on("/v1/mail/searchMailGroups.json", req -> mailGroups(req, req.param("keyword")));
        StubServer.on("/v1/search/hotword.json", People::hotWords);
    }

    static Object hotWords(StubServer.Req req) {
        Rest.user(req);
        List<JSONObject> words = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("hotWords")) {
                words.add((JSONObject) o);
            }
        }
        words.sort((a, b) -> Integer.compare(b.getIntValue("hot"), a.getIntValue("hot")));
        return Rest.ok(words);
    }

    static Object suggestionAt(StubServer.Req req) {
        JSONObject me = Rest.user(req);
        String key = req.param("key") == null ? "" : req.param("key").trim().toLowerCase();
        int size = req.param("size") == null ? 15 : Integer.parseInt(req.param("size"));
        int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        String department = me.getString("department") == null ? "" : me.getString("department");
        List<Object> found = new ArrayList<Object>();
        synchronized (Data.class) {
            for (Object o : Data.users()) {
                JSONObject u = (JSONObject) o;
                boolean other = !u.getString("workId").equals(me.getString("workId"));
                boolean match;
                if ("-d".equals(key)) {
                    match = other && department.equals(u.getString("department"));
                } else if ("-p".equals(key)) {
                    match = other && division(department).equals(division(u.getString("department")));
                } else {
                    match = holds(key, u.getString("account"), u.getString("workId"), u.getString("name"),
                            u.getString("nickName"), u.getString("email"));
                }
                if (match) {
                    found.add(userItem(u));
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("userList", found.subList(Math.min(offset, found.size()), Math.min(offset + size, found.size())));
        return Rest.ok(m);
    }

    static Object mailGroups(StubServer.Req req, String keyword) {
        String me = Rest.user(req).getString("workId");
        String key = keyword == null ? null : keyword.trim().toLowerCase();
        List<Object> values = new ArrayList<Object>();
        synchronized (Data.class) {
            for (Object o : Data.list("mailGroups")) {
                JSONObject g = (JSONObject) o;
                if (key == null ? members(g).contains(me) : holds(key, g.getString("account"), g.getString("displayName"))) {
                    Map<String, Object> item = mailGroupItem(g);
                    item.put("memberNumber", members(g).size());
                    item.put("isMailGroup", true);
                    values.add(item);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("values", values);
        return Rest.ok(m);
    }

    static Object groupMembers(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String email = Rest.required(req, "email");
        int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        int length = req.param("length") == null ? 10 : Integer.parseInt(req.param("length"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("email", email);
        synchronized (Data.class) {
            JSONObject group = mailGroup(email);
            JSONObject person = group == null ? Data.user(email) : null;
            if (group == null && person == null) {
                throw new Rest.ApiError("404", "没有找到 " + email);
            }
            m.put("isMailGroup", group != null);
            if (person != null) {
                m.put("profile", Profiles.person(me, person));
                return Rest.ok(m);
            }
            List<Object> members = new ArrayList<Object>();
            for (String id : members(group)) {
                JSONObject u = Data.user(id);
                JSONObject sub = u == null ? mailGroup(id) : null;
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                if (u != null) {
                    item.put("account", u.getString("email"));
                    item.put("displayAlias", u.getString("email"));
                    item.put("displayName", printName(u));
                    item.put("memberNumber", 0);
                } else if (sub != null) {
                    item.putAll(mailGroupItem(sub));
                    item.put("memberNumber", members(sub).size());
                }
                item.put("isMailGroup", sub != null);
                members.add(item);
            }
            m.put("memberNumber", members.size());
            m.put("members", members.subList(Math.min(offset, members.size()), Math.min(offset + length, members.size())));
        }
        return Rest.ok(m);
    }

    /** A SearchUserItem of a seed user. */
    static Map<String, Object> userItem(JSONObject u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("emplId", u.getString("workId"));
        m.put("name", u.getString("name"));
        m.put("nickNameCn", u.getString("nickName"));
        m.put("displayName", printName(u));
        m.put("deptDesc", u.getString("department"));
        m.put("mobilePhone", u.getString("mobile"));
        m.put("extensionPhone", PhoneRecords.extension(u.getString("workId")));
        m.put("email", u.getString("email"));
        m.put("account", u.getString("account"));
        return m;
    }

    /** The mail group's account, displayAlias and displayName. */
    static Map<String, Object> mailGroupItem(JSONObject g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("account", g.getString("account"));
        m.put("displayAlias", g.getString("displayAlias"));
        m.put("displayName", g.getString("displayName"));
        return m;
    }

    /** "name(nickName)", or the name alone when there is no nickName. */
    static String printName(JSONObject u) {
        String nick = u.getString("nickName");
        return nick == null || nick.isEmpty() ? u.getString("name") : u.getString("name") + "(" + nick + ")";
    }

    /** The mail group whose account or displayAlias is this (any case), else null. */
    static JSONObject mailGroup(String alias) {
        synchronized (Data.class) {
            for (Object o : Data.list("mailGroups")) {
                JSONObject g = (JSONObject) o;
                if (alias.equalsIgnoreCase(g.getString("account")) || alias.equalsIgnoreCase(g.getString("displayAlias"))) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The workIds of the group's members. */
    static List<String> members(JSONObject group) {
        JSONArray a = group.getJSONArray("members");
        return a == null ? new ArrayList<String>() : a.toJavaList(String.class);
    }

    static String division(String department) {
        return department == null ? "" : department.split("-")[0];
    }

    /** Whether one of the values holds the (lower-case) key, in any case. */
    static boolean holds(String key, String... values) {
        for (String v : values) {
            if (v != null && v.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }
}
