/*
 * Stand-in for the forum's servers: the ark API that the forum tab (AliwayMainFragment,
 * AliwayListFragment), a thread (AliwayDetailActivity), the reply and new thread screens
 * (AliwayReplyActivity, AliwayPublishPostActivity) call through AliwayApiClient, the forum search
 * (CreditApi.searchItems, AliwaySearchActivity) and the credits (CreditApi: the thread's rating
 * menu and AliwayZhimaListActivity).
 *   POST /aliway/arkapi/api.php        (ServerConfig.arkApiUrl) form field RequestString = JSON
 *                                      {OperationType, AccessToken (the sign-in SDK's token), ...}
 *                                      -> JSON in GBK {ResultCode, Memo, ...}; ResultCode 0 is
 *                                      success, an unknown AccessToken gets 990003 (the app signs
 *                                      out), an expired one 990007 (the app renews it and asks once
 *                                      more), any other failure 1 with Memo
 *     ThreadList    ForumId, PageStart, PageSize, last_time (the AddTime of the last row shown: the
 *                   threads before it, else from PageStart) -> Data [{Title, UserName, PubData,
 *                   ReplyCount, SchType, ForumId, ThreadId, Lastpost, AddTime}]: the board's
 *                   threads, newest first
 *     ThreadDetail  ThreadId, PageStart, PageSize -> the thread (Title, UserName, UserId, PubDate,
 *                   DeviceMsg, credit_count, auhtorId, fid, Content, ReplyCount, tid), data [its
 *                   replies of the page, the same fields with Lou, Istop, pid], credit_list {"tpc"
 *                   (the thread) or pid: [credits]}, credit_range {min, max} (Data
 *                   "forumCreditRange"); a credit is {id, aliuid and workId (who gave it), name,
 *                   nickname, point, record, time, pinger, tid, pid}
 *     ThreadType    -> Data {"<board id>": {name, type {"<type id>": label}}} (Data "forumBoards")
 *     Post          Title, Content, DeviceType (2 Android, 3 YunOS), AliAccessToken (not read);
 *                   ThreadId "0" or none: a new thread in the board ForumId of the type Type, else a
 *                   reply to ThreadId
 *   POST /v1/search/search.json        accessToken, type (not read), keyword, count, offset ->
 *                                      {items [{title, parent_title, body, category, user, url
 *                                      ".../read.php?tid=N", createtime}]}: the threads (by title
 *                                      or content) and replies (by content, title empty) that hold
 *                                      the keyword (any case), newest first
 *   POST /mapi/index.php/mapi/getCreditList  token (the sign-in SDK's), page (1-based), pageSize,
 *                                      pid, else tid (the thread's own credits, pid "0") -> {items
 *                                      [credits]}, newest first
 *   POST /mapi/index.php/mapi/createCredit   token, tid, pid ("0" the thread), to_uid, fid, point,
 *                                      record -> {status 1, message}; status 0 for a post not held
 *                                      and for a second rating of the same post by the same user
 *   POST /mapi/index.php/mapi/cancelCredit   token, pid, else tid (pid "0") -> {status, message}:
 *                                      the token's user's credits on that post go; status 0 when
 *                                      there are none
 *   The mapi replies are the /v1 envelope (Rest.ok); a bad token gets 990003 or 990007 there too.
 * A board (Data "forumBoards"): fid, name, types {"<id>": label}. A thread (Data "forumThreads"):
 * tid, fid, type, title, content, workId (its author, a Data user: the forum shows the nickName),
 * addTime (s), schType, device. A reply (Data "forumPosts"): pid, tid, workId, title, content,
 * dateline (s), device. A credit (Data "forumCredits"): id, tid, pid, fid, toUid, workId (who gave
 * it), point, record, time (s).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Forum {

    static final String SEARCH_URL = "/aliway/read.php?tid=";

    static void register() {
        StubServer.on("/aliway/arkapi/api.php", Forum::api);
        StubServer.on("/v1/search/search.json", Forum::search);
        StubServer.on("/mapi/index.php/mapi/getCreditList", Forum::creditList);
        StubServer.on("/mapi/index.php/mapi/createCredit", Forum::createCredit);
        StubServer.on("/mapi/index.php/mapi/cancelCredit", Forum::cancelCredit);
    }

    /** The user of a live sign-in SDK token, or ApiError with the code the app acts on. */
    static JSONObject user(String token) {
        Data.Session s = Data.byAccessToken(token);
        if (s == null || !"sdk".equals(s.kind)) {
            throw new Rest.ApiError(Rest.INVALID_TOKEN, "AccessToken无效，请重新登录");
        }
        if (Data.expired(s)) {
            throw new Rest.ApiError(Rest.EXPIRED_TOKEN, "AccessToken已过期");
        }
        return s.user;
    }

    static Object api(StubServer.Req req) throws Exception {
        JSONObject in = JSON.parseObject(Rest.required(req, "RequestString"));
        Map<String, Object> out;
        try {
            JSONObject user = user(in.getString("AccessToken"));
            synchronized (Data.class) {
                String op = String.valueOf(in.getString("OperationType"));
                switch (op) {
                    case "ThreadList":
                        out = threadList(in);
                        break;
                    case "ThreadDetail":
                        out = threadDetail(in);
                        break;
                    case "ThreadType":
                        out = threadTypes();
                        break;
                    case "Post":
                        out = post(in, user);
                        break;
                    default:
                        throw new Rest.ApiError("1", "不支持的操作 " + op);
                }
            }
        } catch (Rest.ApiError e) {
            out = result(e.code, e.getMessage());
        }
        String text = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new StubServer.Reply(200, "application/json;charset=GBK", text.getBytes("GBK"));
    }

    static Map<String, Object> result(String code, String memo) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ResultCode", Integer.parseInt(code));
        m.put("Memo", memo);
        return m;
    }

    static Map<String, Object> threadList(JSONObject in) {
        String fid = in.getString("ForumId");
        String lastTime = in.getString("last_time");
        List<JSONObject> threads = new ArrayList<JSONObject>();
        for (JSONObject t : newestFirst(Data.list("forumThreads"), "addTime")) {
            if (t.getString("fid").equals(fid)
                    && (lastTime == null || lastTime.isEmpty() || t.getLongValue("addTime") < Long.parseLong(lastTime))) {
                threads.add(t);
            }
        }
        int start = lastTime == null || lastTime.isEmpty() ? in.getIntValue("PageStart") : 0;
        JSONArray data = new JSONArray();
        for (JSONObject t : page(threads, start, in.getIntValue("PageSize"))) {
            List<JSONObject> replies = replies(t.getString("tid"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Title", t.getString("title"));
            row.put("UserName", name(t));
            row.put("PubData", date(t.getLongValue("addTime")));
            row.put("ReplyCount", String.valueOf(replies.size()));
            row.put("SchType", t.getString("schType"));
            row.put("ForumId", t.getString("fid"));
            row.put("ThreadId", t.getString("tid"));
            row.put("Lastpost", replies.isEmpty() ? t.getString("addTime") : replies.get(replies.size() - 1).getString("dateline"));
            row.put("AddTime", t.getString("addTime"));
            data.add(row);
        }
        Map<String, Object> out = result("0", "");
        out.put("Data", data);
        return out;
    }

    static Map<String, Object> threadDetail(JSONObject in) {
        JSONObject t = thread(in.getString("ThreadId"));
        String tid = t.getString("tid");
        List<JSONObject> replies = replies(tid);
        Map<String, Object> out = result("0", "");
        fields(out, t, t.getLongValue("addTime"), "0");
        out.put("ReplyCount", String.valueOf(replies.size()));
        out.put("tid", tid);
        Map<String, Object> creditList = new LinkedHashMap<String, Object>();
        credits(creditList, "tpc", tid, "0");
        int start = in.getIntValue("PageStart");
        JSONArray data = new JSONArray();
        for (JSONObject r : page(replies, start, in.getIntValue("PageSize"))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            fields(row, r, r.getLongValue("dateline"), r.getString("pid"));
            // the thread itself is the first floor
            row.put("Lou", (start + data.size() + 2) + "楼");
            row.put("Istop", "");
            row.put("pid", r.getString("pid"));
            data.add(row);
            credits(creditList, r.getString("pid"), tid, r.getString("pid"));
        }
        out.put("data", data);
        out.put("credit_list", creditList);
        out.put("credit_range", Data.seed.getJSONObject("forumCreditRange"));
        return out;
    }

    /** Adds the post's credits to the credit list under the key, when it has any. */
    static void credits(Map<String, Object> creditList, String key, String tid, String pid) {
        List<Map<String, Object>> records = records(tid, pid);
        if (!records.isEmpty()) {
            creditList.put(key, records);
        }
    }

    /** The fields a thread and its replies share. */
    static void fields(Map<String, Object> row, JSONObject post, long time, String pid) {
        row.put("Title", post.getString("title"));
        row.put("UserName", name(post));
        row.put("UserId", post.getString("workId"));
        row.put("PubDate", date(time));
        row.put("DeviceMsg", post.getString("device") == null ? "" : post.getString("device"));
        row.put("credit_count", String.valueOf(records(post.getString("tid"), pid).size()));
        row.put("auhtorId", post.getString("workId"));
        row.put("fid", thread(post.getString("tid")).getString("fid"));
        row.put("Content", post.getString("content"));
    }

    static Map<String, Object> threadTypes() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Object o : Data.list("forumBoards")) {
            JSONObject b = (JSONObject) o;
            Map<String, Object> board = new LinkedHashMap<String, Object>();
            board.put("name", b.getString("name"));
            board.put("type", b.getJSONObject("types"));
            data.put(b.getString("fid"), board);
        }
        Map<String, Object> out = result("0", "");
        out.put("Data", data);
        return out;
    }

    static Map<String, Object> post(JSONObject in, JSONObject user) {
        String content = in.getString("Content");
        if (content == null || content.trim().isEmpty()) {
            throw new Rest.ApiError("1", "内容不能为空");
        }
        String tid = in.getString("ThreadId");
        JSONObject post = new JSONObject(new LinkedHashMap<String, Object>());
        if (tid == null || tid.isEmpty() || "0".equals(tid)) {
            String fid = in.getString("ForumId");
            if (board(fid) == null) {
                throw new Rest.ApiError("1", "版块不存在");
            }
            if (in.getString("Title") == null || in.getString("Title").trim().isEmpty()) {
                throw new Rest.ApiError("1", "标题不能为空");
            }
            post.put("tid", nextId("forumThreads", "tid"));
            post.put("fid", fid);
            post.put("type", in.getString("Type"));
            post.put("addTime", String.valueOf(System.currentTimeMillis() / 1000));
            post.put("schType", "0");
        } else {
            post.put("pid", nextId("forumPosts", "pid"));
            post.put("tid", thread(tid).getString("tid"));
            post.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        }
        post.put("workId", user.getString("workId"));
        post.put("title", in.getString("Title") == null ? "" : in.getString("Title"));
        post.put("content", content);
        post.put("device", "3".equals(in.getString("DeviceType")) ? "来自YunOS客户端"
                : "2".equals(in.getString("DeviceType")) ? "来自Android客户端" : "");
        Data.list(post.containsKey("pid") ? "forumPosts" : "forumThreads").add(post);
        return result("0", "");
    }

    static Object search(StubServer.Req req) {
        Rest.user(req);
        String keyword = Rest.required(req, "keyword").toLowerCase();
        synchronized (Data.class) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject t : newestFirst(Data.list("forumThreads"), "addTime")) {
                if (t.getString("title").toLowerCase().contains(keyword) || t.getString("content").toLowerCase().contains(keyword)) {
                    found.add(item(t, t.getString("title"), "", t.getLongValue("addTime")));
                }
            }
            for (JSONObject r : newestFirst(Data.list("forumPosts"), "dateline")) {
                if (r.getString("content").toLowerCase().contains(keyword)) {
                    found.add(item(r, "", thread(r.getString("tid")).getString("title"), r.getLongValue("dateline")));
                }
            }
            Map<String, Object> content = new LinkedHashMap<String, Object>();
            content.put("items", page(newestFirst(found, "createtime"), number(req, "offset", 0), number(req, "count", 10)));
            return Rest.ok(content);
        }
    }

    static JSONObject item(JSONObject post, String title, String parentTitle, long time) {
        JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
        item.put("title", title);
        item.put("parent_title", parentTitle);
        item.put("body", post.getString("content"));
        item.put("category", board(thread(post.getString("tid")).getString("fid")).getString("name"));
        item.put("user", name(post));
        item.put("url", SEARCH_URL + post.getString("tid"));
        item.put("createtime", time);
        return item;
    }

    static Object creditList(StubServer.Req req) {
        user(req.param("token"));
        String pid = req.param("pid");
        synchronized (Data.class) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (JSONObject c : newestFirst(Data.list("forumCredits"), "time")) {
                if (on(c, pid, req.param("tid"))) {
                    items.add(record(c));
                }
            }
            int size = number(req, "pageSize", 30);
            Map<String, Object> content = new LinkedHashMap<String, Object>();
            content.put("items", page(items, (Math.max(1, number(req, "page", 1)) - 1) * size, size));
            return Rest.ok(content);
        }
    }

    static Object createCredit(StubServer.Req req) {
        JSONObject user = user(req.param("token"));
        String pid = req.param("pid") == null || req.param("pid").isEmpty() ? "0" : req.param("pid");
        synchronized (Data.class) {
            JSONObject reply = reply(pid);
            String tid = reply != null ? reply.getString("tid") : req.param("tid");
            if (("0".equals(pid) ? threadOrNull(tid) : reply) == null) {
                return Rest.ok(status(0, "帖子不存在"));
            }
            for (Object o : Data.list("forumCredits")) {
                if (user.getString("workId").equals(((JSONObject) o).getString("workId")) && on((JSONObject) o, pid, tid)) {
                    return Rest.ok(status(0, "您已经评过分了"));
                }
            }
            JSONObject credit = new JSONObject(new LinkedHashMap<String, Object>());
            credit.put("id", nextId("forumCredits", "id"));
            credit.put("tid", tid);
            credit.put("pid", pid);
            credit.put("fid", req.param("fid"));
            credit.put("toUid", req.param("to_uid"));
            credit.put("workId", user.getString("workId"));
            credit.put("point", Integer.parseInt(Rest.required(req, "point")));
            credit.put("record", req.param("record") == null ? "" : req.param("record"));
            credit.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            Data.list("forumCredits").add(credit);
            return Rest.ok(status(1, "评分成功"));
        }
    }

    static Object cancelCredit(StubServer.Req req) {
        String me = user(req.param("token")).getString("workId");
        String pid = req.param("pid");
        synchronized (Data.class) {
            boolean removed = Data.list("forumCredits").removeIf(o -> {
                JSONObject c = (JSONObject) o;
                return me.equals(c.getString("workId")) && on(c, pid, req.param("tid"));
            });
            return Rest.ok(removed ? status(1, "已取消评分") : status(0, "没有可以取消的评分"));
        }
    }

    static Map<String, Object> status(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    /** Whether the credit is on the post pid, or with pid "0" or none, on the thread tid itself. */
    static boolean on(JSONObject credit, String pid, String tid) {
        return pid != null && !pid.isEmpty() && !"0".equals(pid) ? pid.equals(credit.getString("pid"))
                : "0".equals(credit.getString("pid")) && credit.getString("tid").equals(tid);
    }

    /** The credits on a post (pid "0": the thread itself), newest first. */
    static List<Map<String, Object>> records(String tid, String pid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JSONObject c : newestFirst(Data.list("forumCredits"), "time")) {
            if (tid.equals(c.getString("tid")) && pid.equals(c.getString("pid"))) {
                out.add(record(c));
            }
        }
        return out;
    }

    /** A credit as the thread's credit list (aliuid, pinger, ...) and the credit list screen (workId) read it. */
    static Map<String, Object> record(JSONObject c) {
        JSONObject giver = Data.user(c.getString("workId"));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("id", c.getString("id"));
        r.put("aliuid", c.getString("workId"));
        r.put("workId", c.getString("workId"));
        r.put("name", giver.getString("name"));
        r.put("nickname", giver.getString("nickName"));
        r.put("point", point(c));
        r.put("record", c.getString("record"));
        r.put("time", date(c.getLongValue("time")));
        r.put("pinger", giver.getString("name") + "(" + giver.getString("nickName") + ")");
        r.put("tid", c.getString("tid"));
        r.put("pid", c.getString("pid"));
        return r;
    }

    static String point(JSONObject credit) {
        int point = credit.getIntValue("point");
        return point > 0 ? "+" + point : String.valueOf(point);
    }

    /** The thread, or ApiError for an id the server does not hold. */
    static JSONObject thread(String tid) {
        JSONObject t = threadOrNull(tid);
        if (t == null) {
            throw new Rest.ApiError("1", "帖子不存在或已被删除");
        }
        return t;
    }

    static JSONObject threadOrNull(String tid) {
        return find("forumThreads", "tid", tid);
    }

    static JSONObject reply(String pid) {
        return find("forumPosts", "pid", pid);
    }

    static JSONObject board(String fid) {
        return find("forumBoards", "fid", fid);
    }

    static JSONObject find(String section, String key, String value) {
        for (Object o : Data.list(section)) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The replies of a thread, oldest first. */
    static List<JSONObject> replies(String tid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : Data.list("forumPosts")) {
            if (tid.equals(((JSONObject) o).getString("tid"))) {
                out.add((JSONObject) o);
            }
        }
        Collections.reverse(newestFirstInPlace(out, "dateline"));
        return out;
    }

    static List<JSONObject> newestFirst(List<?> list, String timeKey) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list) {
            out.add((JSONObject) o);
        }
        return newestFirstInPlace(out, timeKey);
    }

    /** Sorted by time, newest first; the same time keeps the later entry first. */
    static List<JSONObject> newestFirstInPlace(List<JSONObject> list, String timeKey) {
        Collections.reverse(list);
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey));
            }
        });
        return list;
    }

    static <T> List<T> page(List<T> list, int start, int size) {
        int from = Math.min(Math.max(0, start), list.size());
        return new ArrayList<T>(list.subList(from, size <= 0 ? list.size() : Math.min(list.size(), from + size)));
    }

    static String nextId(String section, String key) {
        long max = 0;
        for (Object o : Data.list(section)) {
            max = Math.max(max, Long.parseLong(((JSONObject) o).getString(key)));
        }
        return String.valueOf(max + 1);
    }

    /** The name the forum shows for a post's author: the nickName. */
    static String name(JSONObject post) {
        JSONObject author = Data.user(post.getString("workId"));
        return author == null ? post.getString("workId") : author.getString("nickName");
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static int number(StubServer.Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
