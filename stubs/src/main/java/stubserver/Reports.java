/*
 * Stand-in for the weekly reports of the REST /v1 API (WeeklyReportApi): lists, drafts, sending
 * to receivers and mail groups, details and default receivers. Reports are Data
 * "weeklyReports": id, postId, sender (workId), title, status (draft|finished), scope
 * (public|private), gmtBegin, gmtEnd, gmtModified (ms), summaryContent, receivers (workIds),
 * receiverMailGroups (mail group accounts, see People), attachments [{id, fileName, downloadUrl,
 * type, extName}], tasks [{assignee, content, expectedTime}]. A draft stays with its writer; a
 * finished report reaches its receivers, by name or through a mail group they are a member of,
 * and goes to the feed as a WREPORT post (Posts.add; seeded ones when the server starts), whose
 * comments (post/publishComment with its postId) are the report's.
 *   POST /v1/report/getWorkReports.json            accessToken, type (toMe: the reports that
 *                                                  reached me; else mine), finishStatus (default
 *                                                  finished), pageIndex (from 1), pageSize ->
 *                                                  {values[{id, postId, title, senderId,
 *                                                  printName, gmtModified, userHead}], totalCount},
 *                                                  newest first
 *   POST /v1/report/saveWorkReport.json            accessToken, title, status, scope,
 *                                                  postAttachments (JSON [{fileId, fileName,
 *                                                  downloadUrl, type, extName}], "" keeps those the
 *                                                  report has), extraContent (JSON {gmtBegin,
 *                                                  gmtEnd, reportId, receivers, receiverMailGroups,
 *                                                  summaryContent, ...}), postType, client,
 *                                                  sourceApp (not read) -> {id}; with the reportId
 *                                                  of a draft of mine it changes that draft, else
 *                                                  it adds a report; another user's or a finished
 *                                                  report -> error
 *   POST /v1/report/removeWorkReport.json          accessToken, type (fromMe), status (draft),
 *                                                  reportIds ("a,b,") -> 1; removes nothing and
 *                                                  answers an error unless every id is a report of
 *                                                  mine with that status
 *   POST /v1/report/getWorkReportWrapPostWall.json accessToken, reportId -> {postRepository (its
 *                                                  post kept by me),
 *                                                  postPublisher{emplId, name, displayName},
 *                                                  workReportDomain{id, postId, title, sender,
 *                                                  scope, gmtBegin, gmtEnd, summaryContent, tasks,
 *                                                  receivers, receiverMailGroups, attachments}};
 *                                                  the writer sees the report, others a finished
 *                                                  one that is public or reached them, else error
 *   POST /v1/report/getWorkReportWrapPostWallByPostId.json  accessToken, postId -> the same
 *   POST /v1/config/getReportReceivers.json        accessToken -> {users[{id, name, nickNameCn,
 *                                                  printName}], groups[], mailGroups[{account,
 *                                                  displayAlias, displayName}]}: the receivers of
 *                                                  my latest finished report (none without one)
 *   POST /v1/report/getReportReceiversDetail.json  accessToken, receiver (workIds, ","),
 *                                                  receiverMailGroup (accounts, ",") -> the same
 *                                                  of these (unknown ones left out)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reports {

    static void register() {
        StubServer.on("/v1/report/getWorkReports.json", Reports::list);
        StubServer.on("/v1/report/saveWorkReport.json", Reports::save);
        StubServer.on("/v1/report/removeWorkReport.json", Reports::remove);
        StubServer.on("/v1/report/getWorkReportWrapPostWall.json", req -> details(req, "id", Rest.required(req, "reportId")));
        StubServer.on("/v1/report/getWorkReportWrapPostWallByPostId.json", req -> details(req, "postId", Rest.required(req, "postId")));
        StubServer.on("/v1/config/getReportReceivers.json", Reports::defaultReceivers);
        StubServer.on("/v1/report/getReportReceiversDetail.json", req -> {
            Rest.user(req);
            return Rest.ok(receivers(ids(req.param("receiver")), ids(req.param("receiverMailGroup"))));
        });
        synchronized (Data.class) {
            for (Object o : Data.list("weeklyReports")) {
                JSONObject r = (JSONObject) o;
                if ("finished".equals(r.getString("status")) && r.getString("postId") == null) {
                    toFeed(r);
                }
            }
        }
    }

    static Object list(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        boolean toMe = "toMe".equals(req.param("type"));
        String status = req.param("finishStatus") == null ? "finished" : req.param("finishStatus");
        int pageIndex = req.param("pageIndex") == null ? 1 : Integer.parseInt(req.param("pageIndex"));
        int pageSize = req.param("pageSize") == null ? 30 : Integer.parseInt(req.param("pageSize"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("weeklyReports")) {
                JSONObject r = (JSONObject) o;
                if (status.equals(r.getString("status")) && (toMe ? reached(r, me) : me.equals(r.getString("sender")))) {
                    found.add(r);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("gmtModified"), a.getLongValue("gmtModified")));
        List<Object> values = new ArrayList<Object>();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < Math.min(found.size(), pageIndex * pageSize); i++) {
            JSONObject r = found.get(i);
            JSONObject sender = Data.user(r.getString("sender"));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", r.getString("id"));
            m.put("postId", r.getString("postId"));
            m.put("title", r.getString("title"));
            m.put("senderId", r.getString("sender"));
            m.put("printName", sender == null ? r.getString("sender") : People.printName(sender));
            m.put("gmtModified", r.getString("gmtModified"));
            m.put("userHead", sender == null ? null : sender.getString("avatar"));
            values.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("values", values);
        m.put("totalCount", found.size());
        return Rest.ok(m);
    }

    static Object save(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        JSONObject extra = JSON.parseObject(Rest.required(req, "extraContent"));
        String reportId = extra.getString("reportId");
        String attachments = req.param("postAttachments");
        synchronized (Data.class) {
            JSONObject r = reportId == null || reportId.isEmpty() ? null : find("id", reportId);
            if (r == null) {
                r = new JSONObject(true);
                r.put("id", Data.newToken("wr"));
                r.put("sender", me);
                r.put("attachments", new JSONArray());
                Data.list("weeklyReports").add(r);
            } else if (!me.equals(r.getString("sender")) || !"draft".equals(r.getString("status"))) {
                throw new Rest.ApiError("403", "只能修改自己的草稿");
            }
            r.put("title", req.param("title"));
            r.put("status", "finished".equals(req.param("status")) ? "finished" : "draft");
            r.put("scope", "private".equals(req.param("scope")) ? "private" : "public");
            r.put("gmtBegin", extra.getString("gmtBegin"));
            r.put("gmtEnd", extra.getString("gmtEnd"));
            r.put("gmtModified", String.valueOf(System.currentTimeMillis()));
            r.put("summaryContent", extra.getString("summaryContent"));
            r.put("receivers", extra.getJSONArray("receivers") == null ? new JSONArray() : extra.getJSONArray("receivers"));
            r.put("receiverMailGroups", extra.getJSONArray("receiverMailGroups") == null ? new JSONArray()
                    : extra.getJSONArray("receiverMailGroups"));
            if (attachments != null && !attachments.trim().isEmpty()) {
                r.put("attachments", Posts.attachments(req));
            }
            if ("finished".equals(r.getString("status"))) {
                toFeed(r);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", r.getString("id"));
            return Rest.ok(m);
        }
    }

    static Object remove(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String status = req.param("status") == null ? "draft" : req.param("status");
        List<String> ids = ids(Rest.required(req, "reportIds"));
        synchronized (Data.class) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (String id : ids) {
                JSONObject r = find("id", id);
                if (r == null || !me.equals(r.getString("sender")) || !status.equals(r.getString("status"))) {
                    throw new Rest.ApiError("404", "周报不存在：" + id);
                }
                mine.add(r);
            }
            Data.list("weeklyReports").removeAll(mine);
        }
        return Rest.ok(1);
    }

    static Object details(StubServer.Req req, String key, String value) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject r = find(key, value);
            if (r == null || !(me.equals(r.getString("sender")) || "finished".equals(r.getString("status"))
                    && ("public".equals(r.getString("scope")) || reached(r, me)))) {
                throw new Rest.ApiError("404", "周报不存在");
            }
            JSONObject sender = Data.user(r.getString("sender"));
            Map<String, Object> publisher = new LinkedHashMap<String, Object>();
            publisher.put("emplId", r.getString("sender"));
            publisher.put("name", sender == null ? r.getString("sender") : sender.getString("name"));
            publisher.put("displayName", sender == null ? r.getString("sender") : People.printName(sender));
            JSONObject post = r.getString("postId") == null ? null : Posts.post(r.getString("postId"));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("postRepository", post != null && Posts.has(post, "keptBy", me));
            m.put("postPublisher", publisher);
            m.put("workReportDomain", reportDomain(r));
            return Rest.ok(m);
        }
    }

    static Object defaultReceivers(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        JSONObject latest = null;
        synchronized (Data.class) {
            for (Object o : Data.list("weeklyReports")) {
                JSONObject r = (JSONObject) o;
                if (me.equals(r.getString("sender")) && "finished".equals(r.getString("status"))
                        && (latest == null || r.getLongValue("gmtModified") > latest.getLongValue("gmtModified"))) {
                    latest = r;
                }
            }
            if (latest == null) {
                return Rest.ok(receivers(new ArrayList<String>(), new ArrayList<String>()));
            }
            return Rest.ok(receivers(latest.getJSONArray("receivers").toJavaList(String.class),
                    latest.getJSONArray("receiverMailGroups").toJavaList(String.class)));
        }
    }

    /**
     * Puts the finished report in the feed (Posts.add): a WREPORT post with the report as its
     * workReportDomain, for the report's receivers (a private one for them only), dated when the
     * report was sent; the report keeps the post's id as its postId.
     */
    static void toFeed(JSONObject r) {
        JSONObject sender = Data.user(r.getString("sender"));
        if (sender == null) {
            return;
        }
        JSONArray readers = new JSONArray();
        for (Object o : Data.users()) {
            String workId = ((JSONObject) o).getString("workId");
            if (reached(r, workId)) {
                readers.add(workId);
            }
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("scope", r.getString("scope"));
        fields.put("createdAt", r.getLongValue("gmtModified"));
        fields.put("extra", "WREPORT");
        fields.put("to", readers);
        JSONObject post = Posts.add(sender, fields);
        r.put("postId", post.getString("id"));
        post.put("workReportDomain", reportDomain(r));
    }

    /** The report as WorkReportDomain. */
    static Map<String, Object> reportDomain(JSONObject r) {
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        for (String field : new String[] {"id", "postId", "title", "sender", "scope", "gmtBegin", "gmtEnd", "summaryContent"}) {
            report.put(field, r.getString(field));
        }
        for (String field : new String[] {"tasks", "receivers", "receiverMailGroups", "attachments"}) {
            report.put(field, r.getJSONArray(field) == null ? new JSONArray() : r.getJSONArray(field));
        }
        return report;
    }

    /** A WeeklyReceiversDomain of these users and mail groups. */
    static Map<String, Object> receivers(List<String> workIds, List<String> mailGroups) {
        List<Object> users = new ArrayList<Object>();
        for (String id : workIds) {
            JSONObject u = Data.user(id);
            if (u != null) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", u.getString("workId"));
                m.put("name", u.getString("name"));
                m.put("nickNameCn", u.getString("nickName"));
                m.put("printName", People.printName(u));
                users.add(m);
            }
        }
        List<Object> groups = new ArrayList<Object>();
        for (String alias : mailGroups) {
            JSONObject g = People.mailGroup(alias);
            if (g != null) {
                groups.add(People.mailGroupItem(g));
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("users", users);
        m.put("groups", new ArrayList<Object>());
        m.put("mailGroups", groups);
        return m;
    }

    /** Whether the finished report reached this user: named a receiver, or a member of a receiving mail group. */
    static boolean reached(JSONObject report, String workId) {
        if (!"finished".equals(report.getString("status"))) {
            return false;
        }
        JSONArray receivers = report.getJSONArray("receivers");
        if (receivers != null && receivers.contains(workId)) {
            return true;
        }
        JSONArray groups = report.getJSONArray("receiverMailGroups");
        for (Object alias : groups == null ? new JSONArray() : groups) {
            JSONObject g = People.mailGroup(String.valueOf(alias));
            if (g != null && People.members(g).contains(workId)) {
                return true;
            }
        }
        return false;
    }

    /** The report whose field has this value, else null. */
    static JSONObject find(String field, String value) {
        for (Object o : Data.list("weeklyReports")) {
            JSONObject r = (JSONObject) o;
            if (value.equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    /** The non-blank entries of a "," list. */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String id : Arrays.asList(list == null ? new String[0] : list.split(","))) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }
}
