/*
 * Stand-in for the home page's message summary of the REST /v1 API (MainMessageApi), which the
 * main screen's first tab (MainFragment) shows as one row a type:
 *   POST /v1/msg/getMainMessage.json  accessToken -> [{type, count, tip, content,
 *                                     unReadMsgs[{type, count}]}], one row each of:
 *     post          posts and comments of others that @-mention the user (Data "posts" and
 *                   "comments", see Posts; unread kind callMe), comments of others on the user's
 *                   posts ("comments", commentMe) and group invitations ("invites", see
 *                   Messages; inviteMe)
 *     fans          colleagues who follow the user ("follows", see Relations)
 *     corp_info     company notices ("notices", see Company)
 *     approve_task  approval tasks waiting for the user (see Approvals)
 *     ali_aliway_hotpost  the forum's hot threads ("hotPosts", see HotPosts): the most read one,
 *                   count 0
 *     ali_post      the parcels waiting for the user's email ("parcels", see PostOffice), only for a
 *                   user who has some: their number, and the last one's post office, company and
 *                   serial number
 * A record is the user's when its "to" is the user's workId, a list holding it, or missing (for
 * everyone); it is unread while its "readBy" lacks the workId. count is the number of unread
 * records (of approvals: the waiting ones); tip and content tell of the latest record ("author" is
 * a workId, "createdAt" ms), both "" when the user has none.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Home {

    static void register() {
        StubServer.on("/v1/msg/getMainMessage.json", Home::mainMessage);
    }

    static Object mainMessage(StubServer.Req req) {
        JSONObject user = Rest.user(req);
        String me = user.getString("workId");
        List<Object> rows = new ArrayList<Object>();
        synchronized (Data.class) {
            List<Map<String, Object>> unread = new ArrayList<Map<String, Object>>();
            int count = 0;
            JSONObject latest = null;
            String verb = null;
            String[][] kinds = {{"posts", "callMe", "提到了你"}, {"comments", "commentMe", "评论了你"},
                {"invites", "inviteMe", "邀请你加入群组"}};
            for (String[] kind : kinds) {
                List<JSONObject> mine = "posts".equals(kind[0]) ? Posts.mentioning(me)
                    : "comments".equals(kind[0]) ? Posts.commentsOn(me) : mine(kind[0], me);
                int n = count(mine, me);
                count += n;
                unread.add(unread(kind[1], n));
                JSONObject last = latest(mine);
                if (last != null && (latest == null || last.getLongValue("createdAt") > latest.getLongValue("createdAt"))) {
                    latest = last;
                    verb = kind[2];
                }
            }
            rows.add(row("post", count, latest == null ? "" : name(latest) + " " + verb, text(latest), unread));

            List<JSONObject> fans = mine("follows", me);
            JSONObject fan = latest(fans);
            JSONObject fanUser = fan == null ? null : Data.user(fan.getString("author"));
            rows.add(row("fans", count(fans, me), fan == null ? "" : name(fan) + " 关注了你",
                fanUser == null ? "" : fanUser.getString("department") + " " + fanUser.getString("title"), null));

            List<JSONObject> notices = mine("notices", me);
            JSONObject notice = latest(notices);
            rows.add(row("corp_info", count(notices, me), notice == null ? "" : notice.getString("title"), text(notice), null));

            List<JSONObject> todo = Approvals.todo(me);
            JSONObject task = latest(todo);
            rows.add(row("approve_task", todo.size(), task == null ? "" : task.getString("subject"), text(task), null));

            List<JSONObject> hot = HotPosts.hottestFirst();
            rows.add(row("ali_aliway_hotpost", 0, hot.isEmpty() ? "" : hot.get(0).getString("subject"),
                hot.isEmpty() ? "" : hot.get(0).getString("author"), null));

            List<JSONObject> parcels = new ArrayList<JSONObject>();
            for (Object o : Data.list("parcels")) {
                if (user.getString("email").equalsIgnoreCase(((JSONObject) o).getString("email"))) {
                    parcels.add((JSONObject) o);
                }
            }
            if (!parcels.isEmpty()) {
                JSONObject last = parcels.get(parcels.size() - 1);
                rows.add(row("ali_post", parcels.size(), "您有" + parcels.size() + "个包裹待领取",
                    last.getString("postName") + " " + last.getString("expressCompany") + " " + last.getString("serialNum"), null));
            }
        }
        return Rest.ok(rows);
    }

    /** The records of the section that are the user's (see the top). */
    static List<JSONObject> mine(String section, String workId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : Data.list(section)) {
            JSONObject r = (JSONObject) o;
            Object to = r.get("to");
            if (to == null || workId.equals(to) || (to instanceof JSONArray && ((JSONArray) to).contains(workId))) {
                out.add(r);
            }
        }
        return out;
    }

    static int count(List<JSONObject> records, String workId) {
        int n = 0;
        for (JSONObject r : records) {
            JSONArray readBy = r.getJSONArray("readBy");
            if (readBy == null || !readBy.contains(workId)) {
                n++;
            }
        }
        return n;
    }

    static JSONObject latest(List<JSONObject> records) {
        JSONObject last = null;
        for (JSONObject r : records) {
            if (last == null || r.getLongValue("createdAt") > last.getLongValue("createdAt")) {
                last = r;
            }
        }
        return last;
    }

    /** The name of the record's author, or its workId when no such user is seeded. */
    static String name(JSONObject record) {
        JSONObject u = Data.user(record.getString("author"));
        return u == null ? record.getString("author") : u.getString("name");
    }

    static Map<String, Object> unread(String type, int count) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", type);
        m.put("count", count);
        return m;
    }

    /** The record's content, "" when there is no record or no content. */
    static String text(JSONObject record) {
        return record == null || record.getString("content") == null ? "" : record.getString("content");
    }

    /** tip and content are never null: the app's rows read both. */
    static Map<String, Object> row(String type, int count, String tip, String content, List<Map<String, Object>> unReadMsgs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", type);
        m.put("count", count);
        m.put("tip", tip == null ? "" : tip);
        m.put("content", content);
        m.put("unReadMsgs", unReadMsgs == null ? new ArrayList<Object>() : unReadMsgs);
        return m;
    }
}
