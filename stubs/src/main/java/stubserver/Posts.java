/*
 * Stand-in for the posts ("share") part of the REST /v1 API (PostApi, CommentApi), which the share
 * tab's feed (PostListFragment, WallPostAdapter), the post details (WorkPostDetailsActivity), the
 * comment and forward screens, my posts and favourites (WorkMyShareActivity), a group's page
 * (WorkShareGroupDetailActivity) and the weekly report details call; the messages screen reads the
 * posts and comments that concern the user (see Messages). POST form, accessToken (Rest.user) -> the
 * /v1 envelope:
 *   post/getAllPostsMsg.json        size, cursor (an offset) -> {values, nextCursor}: the posts the
 *                                   user may see, newest first
 *   post/getMainPosts.json          size, cursor -> the same, of the user and of the colleagues the
 *                                   user follows (Data "follows", see Relations)
 *   post/getUserPosts.json          userId (default the user), size, cursor (a 1-based page) ->
 *                                   {values, nextCursor}: userId's posts
 *   post/getRepositoryPosts.json    userId, size, cursor (a page) -> the posts userId keeps
 *   post/getEventPostsByEventIdNMR.json  eventId (a group, see Groups), size, cursor (an offset),
 *                                   cursor4New (not read) -> {values, nextCursor}: the group's posts,
 *                                   newest first; a private group only for its members
 *   post/getPostDetail.json         postId -> {values: [the post]}, [] when it is gone or hidden
 *   post/getPostComments.json       postId, size, cursor (an offset) -> {values}: its comments,
 *                                   newest first
 *   post/getForwardPosts.json       postId, size, cursor (an offset) -> {values, nextCursor}: its
 *                                   forwards, newest first
 *   post/publishPost.json           content, postScope public|private, postBizType, event (a group
 *                                   id, see Groups), postAttachments [{fileId, fileName,
 *                                   downloadUrl, type, extName}] -> the post
 *   post/publishComment.json        postId, content, srcCommentId (a reply), postAttachments,
 *                                   publisherId (not read) -> the comment; a postId
 *                                   "taskcenter--<taskId>" comments on an approval task (see
 *                                   Approvals), from a user who has a part in it (else MA_100001)
 *   post/forwardPost.json           content, extraContent {postId, publisherId}, eventId,
 *                                   postAttachments -> {sourcePostId, postOwnerId}; a FORWARD post
 *   post/singPost.json, unsingPost.json                 postId -> true (like, unlike)
 *   post/postRepository.json, removePostRepository.json  postId -> postId (keep, drop)
 *   post/removePost.json            postId -> true; its publisher only
 *   post/removeComment.json         postId, commentId, publisherId -> true; the comment's author only
 *   search/searchPost.json          key, pageIndex (1-based), pageSize -> {postList {totalCount,
 *                                   pageIndex, items[{id (the post's number), sender, senderId,
 *                                   title (the content as HTML), summary (its time), createdAt,
 *                                   unreadCount (its comments), subject (the publisher's emplId)}]}}:
 *                                   the posts the user may see whose content or publisher's name
 *                                   holds the key (any case), newest first
 *   GET /photo/<emplId>.50x50.jpg   a person's picture: a plain square of one colour
 *                                   (the picture uploaded, see Profiles, when there is one)
 *   GET /photo/<emplId>.jpg         the uploaded picture; none for a person without one; both
 *                                   with Cache-Control no-cache
 * A post (Data "posts") is kept as the app reads it (PostEntity): id and postId (the same, "P" and
 * a number; the search gives the number, which the other endpoints take as the post's id too),
 * postPublisher {emplId, name}, publisher {emplId, id, name, avatarBig} (avatarBig holds the emplId:
 * the app builds the photo url and "my post" from it), content, scope, createdAt (ms), client,
 * postBizType NORMAL|FORWARD, extra (WREPORT for a weekly report, with workReportDomain), extension
 * {id, type "event", eventType, title} when posted in a group, attachments [{id, downloadUrl, type
 * IMG|AUDIO|OTHER, extName, fileName, duration (ms)}]; and, for the server only, sourcePostId (of a
 * forward), singers, keptBy, readBy and to (workIds). commentCount, forwardingCount, singCount,
 * singByMe, postRepository and sourcePost are worked out for each reader. A comment (Data
 * "comments"): id, postId, content, createdAt, commentor {emplId, id, name, avatarBig}, attachments,
 * srcCommentId, readBy. Seeded files (a downloadUrl under /attachment/file/) are served by
 * Attachments: a picture, or for any other file its name as text.
 * A public post is for everyone (in a private group: its members); a private one for its publisher,
 * the colleagues it @-mentions ("@name(workId)") and those in its "to". Reads of a post the user
 * can't see answer nothing; writes on it, on an unknown id, a forward of a private post (or of a
 * private group's), and a removal by someone else answer an error envelope.
 * Other areas add a post with Posts.add(user, fields): user is the publisher's Data user, fields the
 * post's own fields (content, scope, extra, workReportDomain, attachments, to, ...); it returns the
 * stored post, newest in the feed.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Posts {

    /** Fields only the server reads; left out of what the app gets. */
    static final String[] SERVER_ONLY = {"sourcePostId", "singers", "keptBy", "readBy", "to"};

    /** The postId prefix of an approval task's comments (ApproveTaskDetailActivity). */
    static final String TASK = "taskcenter--";

    static void register() {
        StubServer.on("/v1/post/getAllPostsMsg.json", req -> feed(req, false));
        StubServer.on("/v1/post/getMainPosts.json", req -> feed(req, true));
        StubServer.on("/v1/post/getUserPosts.json", req -> userPosts(req, false));
        StubServer.on("/v1/post/getRepositoryPosts.json", req -> userPosts(req, true));
        StubServer.on("/v1/post/getEventPostsByEventIdNMR.json", Posts::groupPosts);
        StubServer.on("/v1/post/getPostDetail.json", Posts::detail);
        StubServer.on("/v1/post/getPostComments.json", Posts::comments);
        StubServer.on("/v1/post/getForwardPosts.json", Posts::forwards);
        StubServer.on("/v1/post/publishPost.json", Posts::publish);
        StubServer.on("/v1/post/publishComment.json", Posts::comment);
        StubServer.on("/v1/post/forwardPost.json", Posts::forward);
        StubServer.on("/v1/post/singPost.json", req -> mark(req, "singers", true));
        StubServer.on("/v1/post/unsingPost.json", req -> mark(req, "singers", false));
        StubServer.on("/v1/post/postRepository.json", req -> mark(req, "keptBy", true));
        StubServer.on("/v1/post/removePostRepository.json", req -> mark(req, "keptBy", false));
        StubServer.on("/v1/post/removePost.json", Posts::remove);
        StubServer.on("/v1/post/removeComment.json", Posts::removeComment);
        StubServer.on("/v1/search/searchPost.json", Posts::search);
        StubServer.on("/photo/*", Posts::photo);
        synchronized (Data.class) {
            seedFiles(Data.list("posts"));
            seedFiles(Data.list("comments"));
            for (Object o : Data.list("posts")) {
                LAST.set(Math.max(LAST.get(), number(((JSONObject) o).getString("id"))));
            }
        }
    }

    /** The number of the newest post. */
    static final AtomicInteger LAST = new AtomicInteger();

    /** The number of a post id ("P1001" -> 1001), 0 for an id without one. */
    static int number(String id) {
        try {
            return Integer.parseInt(id.substring(1));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Adds a post of the user (see the top); the caller's fields go over the defaults. */
    static JSONObject add(JSONObject user, Map<String, Object> fields) {
        JSONObject post = new JSONObject(new LinkedHashMap<String, Object>());
        String id = "P" + LAST.incrementAndGet();
        post.put("id", id);
        post.put("postId", id);
        JSONObject postPublisher = new JSONObject(new LinkedHashMap<String, Object>());
        postPublisher.put("emplId", user.getString("workId"));
        postPublisher.put("name", user.getString("name"));
        post.put("postPublisher", postPublisher);
        post.put("publisher", person(user));
        post.put("content", "");
        post.put("scope", "public");
        post.put("createdAt", System.currentTimeMillis());
        post.put("client", "Android");
        post.put("postBizType", "NORMAL");
        post.put("attachments", new JSONArray());
        post.putAll(fields);
        synchronized (Data.class) {
            Data.list("posts").add(post);
        }
        return post;
    }

    static Object feed(StubServer.Req req, boolean followed) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            List<String> authors = new ArrayList<String>();
            authors.add(me);
            for (Object o : Data.list("follows")) {
                JSONObject f = (JSONObject) o;
                if (me.equals(f.getString("author"))) {
                    authors.add(f.getString("to"));
                }
            }
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject post : newestFirst(Data.list("posts"))) {
                if (visible(post, me) && (!followed || authors.contains(author(post)))) {
                    out.add(post);
                }
            }
            return Rest.ok(page(out, me, number(req, "cursor", 0), number(req, "size", 10)));
        }
    }

    static Object userPosts(StubServer.Req req, boolean kept) {
        String me = Rest.user(req).getString("workId");
        String userId = req.param("userId") == null || req.param("userId").isEmpty() ? me : req.param("userId");
        int size = number(req, "size", 10);
        int pageNo = Math.max(1, number(req, "cursor", 1));
        synchronized (Data.class) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject post : newestFirst(Data.list("posts"))) {
                boolean his = kept ? has(post, "keptBy", userId) : userId.equals(author(post));
                if (his && visible(post, me)) {
                    out.add(post);
                }
            }
            Map<String, Object> page = page(out, me, (pageNo - 1) * size, size);
            page.put("nextCursor", pageNo + 1);
            return Rest.ok(page);
        }
    }

    static Object groupPosts(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String groupId = Rest.required(req, "eventId");
        synchronized (Data.class) {
            extension(groupId, me);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject post : newestFirst(Data.list("posts"))) {
                JSONObject e = post.getJSONObject("extension");
                if (e != null && groupId.equals(e.getString("id")) && visible(post, me)) {
                    out.add(post);
                }
            }
            return Rest.ok(page(out, me, number(req, "cursor", 0), number(req, "size", 10)));
        }
    }

    static Object detail(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject post = post(req.param("postId"));
            List<JSONObject> values = new ArrayList<JSONObject>();
            if (post != null && visible(post, me)) {
                values.add(post);
            }
            return Rest.ok(page(values, me, 0, 1));
        }
    }

    static Object comments(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject post = post(req.param("postId"));
            List<JSONObject> out = new ArrayList<JSONObject>();
            if (post != null && visible(post, me)) {
                for (JSONObject c : newestFirst(Data.list("comments"))) {
                    if (post.getString("id").equals(c.getString("postId"))) {
                        out.add(view(c));
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("values", slice(out, number(req, "cursor", 0), number(req, "size", 30)));
            return Rest.ok(m);
        }
    }

    static Object forwards(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject post = post(req.param("postId"));
            List<JSONObject> out = new ArrayList<JSONObject>();
            if (post != null && visible(post, me)) {
                for (JSONObject p : newestFirst(Data.list("posts"))) {
                    if (post.getString("id").equals(p.getString("sourcePostId")) && visible(p, me)) {
                        out.add(p);
                    }
                }
            }
            return Rest.ok(page(out, me, number(req, "cursor", 0), number(req, "size", 30)));
        }
    }

    static Object publish(StubServer.Req req) {
        JSONObject user = Rest.user(req);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("content", req.param("content") == null ? "" : req.param("content"));
        fields.put("scope", "private".equals(req.param("postScope")) ? "private" : "public");
        if (req.param("postBizType") != null) {
            fields.put("postBizType", req.param("postBizType"));
        }
        fields.put("attachments", attachments(req));
        synchronized (Data.class) {
            if (req.param("event") != null && !req.param("event").isEmpty()) {
                fields.put("extension", extension(req.param("event"), user.getString("workId")));
            }
            if (((String) fields.get("content")).trim().isEmpty() && ((JSONArray) fields.get("attachments")).isEmpty()) {
                throw new Rest.ApiError("400", "内容不能为空");
            }
            return Rest.ok(view(add(user, fields), user.getString("workId"), true));
        }
    }

    static Object comment(StubServer.Req req) {
        JSONObject user = Rest.user(req);
        String me = user.getString("workId");
        synchronized (Data.class) {
            String postId = Rest.required(req, "postId");
            // an approval task's comments (see Approvals): for those who have a part in the task
            JSONObject post = postId.startsWith(TASK) ? Approvals.task(postId.substring(TASK.length()), me) : seen(req, me);
            JSONArray attachments = attachments(req);
            String content = req.param("content") == null ? "" : req.param("content");
            if (content.trim().isEmpty() && attachments.isEmpty()) {
                throw new Rest.ApiError("400", "评论内容不能为空");
            }
            JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
            c.put("id", Data.newToken("C"));
            c.put("postId", postId.startsWith(TASK) ? postId : post.getString("id"));
            c.put("content", content);
            c.put("createdAt", System.currentTimeMillis());
            c.put("commentor", person(user));
            c.put("attachments", attachments);
            String src = req.param("srcCommentId");
            if (src != null && !src.isEmpty() && !"null".equals(src)) {
                c.put("srcCommentId", src);
            }
            Data.list("comments").add(c);
            return Rest.ok(view(c));
        }
    }

    static Object forward(StubServer.Req req) {
        JSONObject user = Rest.user(req);
        String me = user.getString("workId");
        JSONObject extra = JSON.parseObject(Rest.required(req, "extraContent"));
        synchronized (Data.class) {
            JSONObject source = post(extra.getString("postId"));
            if (source == null || !visible(source, me)) {
                throw new Rest.ApiError("404", "该分享已被删除");
            }
            JSONObject group = source.getJSONObject("extension");
            if ("private".equals(source.getString("scope"))) {
                throw new Rest.ApiError("403", "私密内容不能转发");
            }
            if (group != null && "private".equals(group.getString("eventType"))) {
                throw new Rest.ApiError("403", "私密群组的内容不能转发");
            }
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("content", req.param("content") == null ? "" : req.param("content"));
            fields.put("postBizType", "FORWARD");
            fields.put("sourcePostId", source.getString("id"));
            fields.put("attachments", attachments(req));
            if (req.param("eventId") != null && !req.param("eventId").isEmpty()) {
                fields.put("extension", extension(req.param("eventId"), me));
            }
            add(user, fields);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("sourcePostId", source.getString("id"));
            m.put("postOwnerId", author(source));
            return Rest.ok(m);
        }
    }

    /** Like / unlike (singers), keep / drop (keptBy): adds or removes the user in the post's list. */
    static Object mark(StubServer.Req req, String list, boolean on) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject post = seen(req, me);
            JSONArray who = post.getJSONArray(list);
            if (who == null) {
                who = new JSONArray();
                post.put(list, who);
            }
            who.remove(me);
            if (on) {
                who.add(me);
            }
            return Rest.ok("singers".equals(list) ? (Object) true : post.getString("id"));
        }
    }

    static Object remove(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject post = seen(req, me);
            if (!me.equals(author(post))) {
                throw new Rest.ApiError("403", "只能删除自己的分享");
            }
            Data.list("posts").remove(post);
            List<Object> comments = new ArrayList<Object>();
            for (Object o : Data.list("comments")) {
                if (post.getString("id").equals(((JSONObject) o).getString("postId"))) {
                    comments.add(o);
                }
            }
            Data.list("comments").removeAll(comments);
            return Rest.ok(true);
        }
    }

    static Object removeComment(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String id = Rest.required(req, "commentId");
        synchronized (Data.class) {
            for (Object o : Data.list("comments")) {
                JSONObject c = (JSONObject) o;
                if (id.equals(c.getString("id"))) {
                    if (!me.equals(c.getJSONObject("commentor").getString("emplId"))) {
                        throw new Rest.ApiError("403", "只能删除自己的评论");
                    }
                    Data.list("comments").remove(c);
                    return Rest.ok(true);
                }
            }
        }
        throw new Rest.ApiError("404", "该评论已被删除");
    }

    static Object search(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String key = req.param("key") == null ? "" : req.param("key").trim().toLowerCase();
        int size = number(req, "pageSize", 20);
        int page = Math.max(1, number(req, "pageIndex", 1));
        synchronized (Data.class) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject p : newestFirst(Data.list("posts"))) {
                if (!key.isEmpty() && visible(p, me) && People.holds(key, p.getString("content"), p.getJSONObject("postPublisher").getString("name"))) {
                    found.add(p);
                }
            }
            List<Object> items = new ArrayList<Object>();
            for (JSONObject p : slice(found, (page - 1) * size, size)) {
                JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
                item.put("id", number(p.getString("id")));
                item.put("sender", p.getJSONObject("postPublisher").getString("name"));
                item.put("senderId", author(p));
                item.put("title", p.getString("content").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                item.put("summary", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.getLongValue("createdAt"))));
                item.put("createdAt", p.getLongValue("createdAt"));
                item.put("unreadCount", view(p, me, false).getIntValue("commentCount"));
                item.put("subject", author(p));
                items.add(item);
            }
            Map<String, Object> postList = new LinkedHashMap<String, Object>();
            postList.put("totalCount", found.size());
            postList.put("pageIndex", page);
            postList.put("items", items);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("postList", postList);
            return Rest.ok(m);
        }
    }

    static Object photo(StubServer.Req req) throws Exception {
        String name = req.path.substring("/photo/".length());
        boolean small = name.endsWith(".50x50.jpg");
        JSONObject user = small || name.endsWith(".jpg") ? Data.user(name.substring(0, name.length() - (small ? 10 : 4))) : null;
        JSONObject uploaded = user == null ? null : Profiles.photo(user.getString("workId"));
        StubServer.Reply reply = uploaded != null ? new StubServer.Reply(200, uploaded.getString("contentType"), (byte[]) uploaded.get("data"))
                : user == null || !small ? new StubServer.Reply(404, "text/plain", new byte[0])
                : new StubServer.Reply(200, "image/jpeg", picture(user.getString("workId"), 50));
        // A person's photo changes with an upload.
        reply.headers.put("Cache-Control", "no-cache");
        return reply;
    }

    /** A plain square picture of one colour, picked by the key. */
    static byte[] picture(String key, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f).getRGB();
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Files of the seed's attachments, for Attachments to serve. */
    static void seedFiles(JSONArray records) {
        for (Object o : records) {
            JSONArray attachments = ((JSONObject) o).getJSONArray("attachments");
            for (int i = 0; attachments != null && i < attachments.size(); i++) {
                JSONObject a = attachments.getJSONObject(i);
                String url = a.getString("downloadUrl");
                if (url == null || !url.startsWith(Attachments.PATH)) {
                    continue;
                }
                String id = url.substring(Attachments.PATH.length()).replaceFirst("\\..*$", "");
                try {
                    boolean img = "IMG".equals(a.getString("type"));
                    byte[] data = img ? picture(id, 400) : String.valueOf(a.getString("fileName")).getBytes("UTF-8");
                    Attachments.FILES.put(id, new StubServer.Part("seed", a.getString("fileName"), img ? "image/jpeg" : "text/plain", data));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** For Home: the posts and comments of others that @-mention the user, as {author, content, createdAt, readBy}. */
    static List<JSONObject> mentioning(String workId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : mentionsOf(workId)) {
            out.add(notice(r.containsKey("commentor") ? r.getJSONObject("commentor").getString("emplId") : author(r), r));
        }
        return out;
    }

    /** For Home: the comments of others on the user's posts, in the same form. */
    static List<JSONObject> commentsOn(String workId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : commentsOnPostsOf(workId)) {
            out.add(notice(c.getJSONObject("commentor").getString("emplId"), c));
        }
        return out;
    }

    /** The posts, then the comments (on posts the user can see), of others that @-mention the user. */
    static List<JSONObject> mentionsOf(String workId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : Data.list("posts")) {
            JSONObject p = (JSONObject) o;
            if (!workId.equals(author(p)) && mentions(p, workId) && visible(p, workId)) {
                out.add(p);
            }
        }
        for (Object o : Data.list("comments")) {
            JSONObject c = (JSONObject) o;
            JSONObject post = post(c.getString("postId"));
            if (!workId.equals(c.getJSONObject("commentor").getString("emplId")) && mentions(c, workId)
                    && post != null && visible(post, workId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The comments of others on the user's posts. */
    static List<JSONObject> commentsOnPostsOf(String workId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : Data.list("comments")) {
            JSONObject c = (JSONObject) o;
            JSONObject post = post(c.getString("postId"));
            if (post != null && workId.equals(author(post)) && !workId.equals(c.getJSONObject("commentor").getString("emplId"))) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject notice(String author, JSONObject record) {
        JSONObject n = new JSONObject(new LinkedHashMap<String, Object>());
        n.put("author", author);
        n.put("content", record.getString("content"));
        n.put("createdAt", record.getLongValue("createdAt"));
        n.put("readBy", record.getJSONArray("readBy"));
        return n;
    }

    static boolean mentions(JSONObject post, String workId) {
        String content = post.getString("content");
        return content != null && Pattern.compile("@[^@()]+\\(" + Pattern.quote(workId) + "\\)").matcher(content).find();
    }

    static boolean visible(JSONObject post, String workId) {
        if (workId.equals(author(post))) {
            return true;
        }
        if ("private".equals(post.getString("scope"))) {
            return mentions(post, workId) || has(post, "to", workId);
        }
        JSONObject group = post.getJSONObject("extension");
        return group == null || !"private".equals(group.getString("eventType")) || Groups.member(group.getString("id"), workId);
    }

    static String author(JSONObject post) {
        return post.getJSONObject("postPublisher").getString("emplId");
    }

    static boolean has(JSONObject record, String list, String workId) {
        JSONArray a = record.getJSONArray(list);
        return a != null && a.contains(workId);
    }

    /** The post of this id, else null. */
    static JSONObject post(String id) {
        for (Object o : Data.list("posts")) {
            if (((JSONObject) o).getString("id").equals(id) || ((JSONObject) o).getString("id").equals("P" + id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The request's post, which the user must be able to see, else ApiError. */
    static JSONObject seen(StubServer.Req req, String workId) {
        JSONObject post = post(Rest.required(req, "postId"));
        if (post == null || !visible(post, workId)) {
            throw new Rest.ApiError("404", "该分享已被删除");
        }
        return post;
    }

    /** The post as this reader gets it (see the top). */
    static JSONObject view(JSONObject post, String workId, boolean withSource) {
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(post));
        for (String f : SERVER_ONLY) {
            v.remove(f);
        }
        int comments = 0;
        for (Object o : Data.list("comments")) {
            comments += post.getString("id").equals(((JSONObject) o).getString("postId")) ? 1 : 0;
        }
        int forwards = 0;
        for (Object o : Data.list("posts")) {
            forwards += post.getString("id").equals(((JSONObject) o).getString("sourcePostId")) ? 1 : 0;
        }
        v.put("commentCount", comments);
        v.put("forwardingCount", forwards);
        v.put("singCount", post.getJSONArray("singers") == null ? 0 : post.getJSONArray("singers").size());
        v.put("singByMe", has(post, "singers", workId));
        v.put("postRepository", has(post, "keptBy", workId));
        JSONObject source = withSource ? post(post.getString("sourcePostId")) : null;
        v.put("sourcePost", source == null ? null : view(source, workId, false));
        return v;
    }

    static JSONObject view(JSONObject comment) {
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(comment));
        v.remove("readBy");
        return v;
    }

    /** {values, nextCursor} of the posts from offset on, as this reader gets them. */
    static Map<String, Object> page(List<JSONObject> posts, String workId, int offset, int size) {
        List<JSONObject> values = new ArrayList<JSONObject>();
        for (JSONObject p : slice(posts, offset, size)) {
            values.add(view(p, workId, true));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("values", values);
        m.put("nextCursor", Math.max(0, offset) + values.size());
        return m;
    }

    static <T> List<T> slice(List<T> all, int offset, int size) {
        int from = Math.min(Math.max(0, offset), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    /** The records, latest first; of the same time the one added last first. */
    static List<JSONObject> newestFirst(JSONArray records) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : records) {
            out.add(0, (JSONObject) o);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt"));
            }
        });
        return out;
    }

    static int number(StubServer.Req req, String name, int fallback) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** A person as posts and comments carry it. */
    static JSONObject person(JSONObject user) {
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        p.put("emplId", user.getString("workId"));
        p.put("id", user.getString("workId"));
        p.put("name", user.getString("name"));
        p.put("avatarBig", user.getString("workId"));
        return p;
    }

    /** The extension of a post in this group, which the user must belong to when it is private. */
    static JSONObject extension(String groupId, String workId) {
        JSONObject group = Groups.group(groupId);
        if (group == null || ("private".equals(group.getString("type")) && !Groups.member(groupId, workId))) {
            throw new Rest.ApiError("404", "群组不存在");
        }
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("id", groupId);
        e.put("type", "event");
        e.put("eventType", group.getString("type"));
        e.put("title", group.getString("title"));
        e.put("topPost", false);
        return e;
    }

    /** postAttachments [{fileId, fileName, downloadUrl, type, extName}] as a post keeps them. */
    static JSONArray attachments(StubServer.Req req) {
        JSONArray out = new JSONArray();
        String sent = req.param("postAttachments");
        JSONArray in = sent == null || sent.trim().isEmpty() ? new JSONArray() : JSON.parseArray(sent);
        for (int i = 0; i < in.size(); i++) {
            JSONObject a = in.getJSONObject(i);
            JSONObject kept = new JSONObject(new LinkedHashMap<String, Object>());
            kept.put("id", a.getString("fileId"));
            kept.put("downloadUrl", a.getString("downloadUrl"));
            kept.put("type", a.getString("type"));
            kept.put("extName", a.getString("extName"));
            kept.put("fileName", a.getString("fileName"));
            out.add(kept);
        }
        return out;
    }
}
