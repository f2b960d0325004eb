/*
 * Stand-in for the company part of the REST /v1 API: the notices, hot lines and org tree that the
 * company screen (WorkNotificationListActivity: CompanyNoticeApi, HotLineApi, SearchApi.searchOrgTree)
 * shows, and a person's team (PersonApi.getTeamMembers, WorkMyTeamActivity). POST form,
 * accessToken (Rest.user) -> the /v1 envelope:
 *   msg/getALINotices.json       page (from 1), perpage -> {message[{title, userName, pubData
 *                                "yyyy-MM-dd", threadId}]}: the notices, latest first; those listed
 *                                are then read by the user
 *   mobile/getHotLines.json      -> {values[{groupNumber, groupName, name, phone, description}]}
 *   search/orgTree.json          emplId -> [{emplId, name, dept, leader}]: those who report to
 *                                emplId; without emplId the top of the tree (those who report to
 *                                no one); leader: someone reports to them
 *   relation/getTeamMember.json  emplId, offset, size -> {values[{emplId, name, nickNameCn, jobDesc,
 *                                leader}]}: emplId's team, its leader first (leader true) and then
 *                                those who report to the leader; the leader is emplId when someone
 *                                reports to emplId or emplId reports to no one, else emplId's
 *                                supervisor; an unknown emplId gets an error envelope
 * A notice (Data "notices"): threadId (its forum thread), author (a workId), title, content,
 * createdAt (ms), readBy; Home counts the unread ones as the corp_info row. Hot lines are Data
 * "hotLines" as the app gets them. The org tree is Data "org": emplId and supervisor (a workId, none
 * at the top); name, nickName, department and title (jobDesc) are the seed user's.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Company {

    static void register() {
        StubServer.on("/v1/msg/getALINotices.json", Company::notices);
        StubServer.on("/v1/mobile/getHotLines.json", req -> {
            Rest.user(req);
            synchronized (Data.class) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("values", new ArrayList<Object>(Data.list("hotLines")));
                return Rest.ok(m);
            }
        });
        StubServer.on("/v1/search/orgTree.json", Company::orgTree);
        StubServer.on("/v1/relation/getTeamMember.json", Company::team);
    }

    static Object notices(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        int size = Posts.number(req, "perpage", 10);
        int page = Math.max(1, Posts.number(req, "page", 1));
        synchronized (Data.class) {
            List<Object> message = new ArrayList<Object>();
            for (JSONObject n : Posts.slice(Posts.newestFirst(Data.list("notices")), (page - 1) * size, size)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("title", n.getString("title"));
                m.put("userName", Home.name(n));
                m.put("pubData", new SimpleDateFormat("yyyy-MM-dd").format(new Date(n.getLongValue("createdAt"))));
                m.put("threadId", n.getString("threadId"));
                message.add(m);
                Messages.read(n, me);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("message", message);
            return Rest.ok(m);
        }
    }

    static Object orgTree(StubServer.Req req) {
        Rest.user(req);
        String emplId = req.param("emplId") == null ? "" : req.param("emplId");
        synchronized (Data.class) {
            List<Object> out = new ArrayList<Object>();
            for (String id : reports(emplId)) {
                JSONObject u = Data.user(id);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("emplId", id);
                m.put("name", u.getString("name"));
                m.put("dept", u.getString("department"));
                m.put("leader", !reports(id).isEmpty());
                out.add(m);
            }
            return Rest.ok(out);
        }
    }

    static Object team(StubServer.Req req) {
        Rest.user(req);
        JSONObject person = Data.user(Rest.required(req, "emplId"));
        if (person == null) {
            throw new Rest.ApiError("404", "用户不存在");
        }
        String emplId = person.getString("workId");
        synchronized (Data.class) {
            String supervisor = supervisor(emplId);
            String leader = reports(emplId).isEmpty() && !supervisor.isEmpty() ? supervisor : emplId;
            List<String> team = new ArrayList<String>();
            team.add(leader);
            team.addAll(reports(leader));
            List<Object> values = new ArrayList<Object>();
            for (String id : Posts.slice(team, Posts.number(req, "offset", 0), Posts.number(req, "size", 50))) {
                JSONObject u = Data.user(id);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("emplId", id);
                m.put("name", u.getString("name"));
                m.put("nickNameCn", u.getString("nickName"));
                m.put("jobDesc", u.getString("title"));
                m.put("leader", id.equals(leader));
                values.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("values", values);
            return Rest.ok(m);
        }
    }

    /** The workIds of those who report to emplId ("": those who report to no one), in seed order. */
    static List<String> reports(String emplId) {
        List<String> out = new ArrayList<String>();
        for (Object o : Data.list("org")) {
            JSONObject r = (JSONObject) o;
            String supervisor = r.getString("supervisor") == null ? "" : r.getString("supervisor");
            if (supervisor.equals(emplId) && Data.user(r.getString("emplId")) != null) {
                out.add(r.getString("emplId"));
            }
        }
        return out;
    }

    /** emplId's supervisor, "" when none. */
    static String supervisor(String emplId) {
        for (Object o : Data.list("org")) {
            JSONObject r = (JSONObject) o;
            if (emplId.equals(r.getString("emplId"))) {
                return r.getString("supervisor") == null ? "" : r.getString("supervisor");
            }
        }
        return "";
    }
}
