/*
 * Stand-in for the work messages of the REST /v1 API (MessageNotifyApi), which the messages screen
 * (WorkMessageNotifierActivity: @me, comments on me, group invitations) lists, built from the posts
 * and comments the server holds (see Posts) and the invitations of Data "invites". POST form,
 * accessToken (Rest.user) -> the /v1 envelope:
 *   message/getWorkMessages.json      source, messageType (toMe, not read), cursor (a 1-based page),
 *                                     size -> {values[{type, messageModel}]}, latest first:
 *                                       source POST-COMMENTS: the posts (type POST) and comments
 *                                       (type COMMENTS) of others that @-mention the user
 *                                       source COMMENTS_ME: the comments of others on the user's
 *                                       posts (type COMMENTS)
 *   msg/getInviteMeMessages.json      cursor, size -> {values[{type GROUP_NOTIFY, resourceId (the
 *                                     group), content (HTML: "邀请你加入群组 <b>title</b>"),
 *                                     firstEmpliId (the inviter), gmtModified, imageUrl (the
 *                                     inviter's picture), nameUrl (the inviter's name)}]}, latest
 *                                     first; the invitations listed are then read by the user
 *   message/resetPostNotify.json      -> true; the @-mentions of the user are read by the user
 *   message/resetCommentsNotify.json  -> true; so are the comments on the user's posts
 * messageModel of a post: id, postId, type (NORMAL, FORWARD, or WREPORT for a weekly report),
 * content, client, scope, createAt, attachments, publisher {emplId, id, name, avatarBig} and, of a
 * forward, sourceDomain {content, attachments, publisher} (its source post). Of a comment: id,
 * postId, type and scope of its post, content, createAt, commentType comment|reply, attachments,
 * commentor, publisher (of the post) and sourceDomain: the post {content, attachments, publisher},
 * or of a reply the comment replied to {content, attachments, commentor}; none when that is gone.
 * The app reads sourceDomain's id and postId as numbers, which the post ids here ("P...") are not,
 * so they are left out.
 * An invitation (Data "invites"): id, author (a workId), to (a workId), group (a group id, see
 * Groups), content (the group's title), createdAt (ms), readBy; Home counts the unread ones.
 * Read marks go into each record's readBy (Home counts what lacks the user there).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Messages {

    static void register() {
        StubServer.on("/v1/message/getWorkMessages.json", Messages::workMessages);
        StubServer.on("/v1/msg/getInviteMeMessages.json", Messages::invites);
        StubServer.on("/v1/message/resetPostNotify.json", req -> reset(req, true));
        StubServer.on("/v1/message/resetCommentsNotify.json", req -> reset(req, false));
    }

    static Object workMessages(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        boolean callMe = !"COMMENTS_ME".equals(req.param("source"));
        synchronized (Data.class) {
            List<JSONObject> records = callMe ? Posts.mentionsOf(me) : Posts.commentsOnPostsOf(me);
            List<Object> values = new ArrayList<Object>();
            for (JSONObject r : page(records, req)) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("type", r.containsKey("commentor") ? "COMMENTS" : "POST");
                v.put("messageModel", model(r));
                values.add(v);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("values", values);
            return Rest.ok(m);
        }
    }

    static Object invites(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            List<Object> values = new ArrayList<Object>();
            for (JSONObject r : page(Home.mine("invites", me), req)) {
                JSONObject author = Data.user(r.getString("author"));
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("type", "GROUP_NOTIFY");
                v.put("resourceId", r.getString("group"));
                v.put("content", "邀请你加入群组 <b>" + r.getString("content") + "</b>");
                v.put("firstEmpliId", r.getString("author"));
                v.put("gmtModified", r.getLongValue("createdAt"));
                v.put("imageUrl", "/photo/" + r.getString("author") + ".50x50.jpg");
                v.put("nameUrl", author == null ? r.getString("author") : author.getString("name"));
                values.add(v);
                read(r, me);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("values", values);
            return Rest.ok(m);
        }
    }

    static Object reset(StubServer.Req req, boolean callMe) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            for (JSONObject r : callMe ? Posts.mentionsOf(me) : Posts.commentsOnPostsOf(me)) {
                read(r, me);
            }
        }
        return Rest.ok(true);
    }

    /** The records latest first, the page of the request's cursor (from 1) and size. */
    static List<JSONObject> page(List<JSONObject> records, StubServer.Req req) {
        JSONArray all = new JSONArray();
        all.addAll(records);
        int size = Posts.number(req, "size", 10);
        int page = Math.max(1, Posts.number(req, "cursor", 1));
        return Posts.slice(Posts.newestFirst(all), (page - 1) * size, size);
    }

    static void read(JSONObject record, String workId) {
        JSONArray readBy = record.getJSONArray("readBy");
        if (readBy == null) {
            readBy = new JSONArray();
            record.put("readBy", readBy);
        }
        if (!readBy.contains(workId)) {
            readBy.add(workId);
        }
    }

    /** The messageModel of a post or of a comment (see the top). */
    static Map<String, Object> model(JSONObject record) {
        boolean comment = record.containsKey("commentor");
        JSONObject post = comment ? Posts.post(record.getString("postId")) : record;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", record.getString("id"));
        m.put("postId", post.getString("id"));
        m.put("type", "WREPORT".equals(post.getString("extra")) ? "WREPORT" : post.getString("postBizType"));
        m.put("content", record.getString("content"));
        m.put("client", record.getString("client"));
        m.put("scope", post.getString("scope"));
        m.put("createAt", record.getLongValue("createdAt"));
        m.put("attachments", record.getJSONArray("attachments"));
        m.put("publisher", post.getJSONObject("publisher"));
        JSONObject source = comment ? post : Posts.post(post.getString("sourcePostId"));
        String person = "publisher";
        if (comment) {
            String replied = record.getString("srcCommentId");
            m.put("commentType", replied == null ? "comment" : "reply");
            m.put("commentor", record.getJSONObject("commentor"));
            if (replied != null) {
                source = null;
                person = "commentor";
                for (Object o : Data.list("comments")) {
                    source = replied.equals(((JSONObject) o).getString("id")) ? (JSONObject) o : source;
                }
            }
        }
        Map<String, Object> sourceDomain = null;
        if (source != null) {
            sourceDomain = new LinkedHashMap<String, Object>();
            sourceDomain.put("content", source.getString("content"));
            sourceDomain.put("attachments", source.getJSONArray("attachments"));
            sourceDomain.put(person, source.getJSONObject(person));
        }
        m.put("sourceDomain", sourceDomain);
        return m;
    }
}
