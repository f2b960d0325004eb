/*
 * Stand-in for the approval tasks of the REST /v1 API (ApprovalApi, ExecuteTaskApi), which the
 * approvals screens call: the task home (ApproveTaskHomeActivity: todo, done and created lists
 * with a source filter), a task's detail and history (ApproveTaskDetailActivity,
 * ApproveTaskHistoryActivity), an operation on it (ApproveTaskExecuteActivity) and the mail files
 * attached to it (EmailDetailInfoActivity); the home page's approvals row counts the tasks waiting
 * for the user (see Home). POST form, accessToken (Rest.user) -> the /v1 envelope:
 *   approvetask/getApproveTasksGroup.json  listType todo|done|create -> {entities[{sourceId,
 *        sourceName, systemType, count}]}: "全部" (systemType ALL) first, then each source of Data
 *        "approvalSources", with the number of the user's tasks of that list
 *   approvetask/getApproveTasks.json  listType, pageIndex (1-based), pageSize, sourceId and
 *        systemType (blank or ALL: every source) -> {entities[{task {taskId, sourceId, sourceName,
 *        systemType, subject, taskType, createTime, endTime, taskStatus}, creatorVO, assigneeVO}]}:
 *        todo = NEW tasks assigned to the user, done = tasks the user has operated on (latest
 *        operation first), create = tasks the user started; todo and create newest first
 *   approvetask/getApproveTaskDomain.json  taskId (sourceId and systemType are not read) ->
 *        {taskDto {task {id, taskStatus, assigneeWorkId, sourceName, index3 (the stage), subject,
 *        body, createTime}, creatorVO, assigneeVO}, formInfo {entity {formOptions[{title, content,
 *        controlType}], taskOperations (the source's)}}, operationRecordInfos {entities[
 *        {operatorWorkId, operatorDisplayName "name(workId)", stage, operation, comment,
 *        operatingTime "yyyy-MM-dd HH:mm"}]}, postComments (Data "comments" on
 *        "taskcenter--<taskId>", see Posts)}; an Attachment option's content is the JSON text
 *        [{fileSize, fileName, fileType, downloadUrl, isNeedBucToken}]
 *   approvetask/executeTask.json  taskId, taskOperation (JSON {actionName, actionOptions[{field,
 *        controlType, content}]}; sourceId and systemType are not read) -> {result "true"}: the
 *        source's operation of that actionName is recorded with the TextArea contents as its
 *        comment; action "complete" completes the task, "transfer" hands it to the workId of the
 *        Business_SingleUser option. A task the user has already operated on and no longer waits
 *        for the user -> {result "false", errorCode "1109", errorMessage}, which the app takes as
 *        done.
 * A task that isn't there, that the user has no part in (creator, assignee or operator), an
 * operation its source lacks and a transfer to an unknown person -> errorCode MA_100001 with
 * errorMsg, which the app shows.
 *   GET /approval/file/<id>.<eml|msg>  a mail file of a task, made from its seeded mail {subject,
 *        from, to, cc, bcc ({name, email}; name may be missing), date (ms), body}: .eml as MIME
 *        text, .msg as an Outlook compound file (POI) with the property streams and recipient
 *        storages the app's MsgParser reads. A file with isNeedBucToken needs the accessToken the
 *        app appends and a user who has a part in its task (else 403).
 * A task (Data "approvalTasks"): taskId, sourceId, subject, content (the body), taskType, creator,
 * assignee (workIds), stage, status NEW|COMPLETED, createdAt, endTime (ms or missing), form
 * [{title, content, controlType Label}, {title, controlType Attachment, files [{id, fileName,
 * isNeedBucToken, mail}]}], records [{operatorWorkId, operation, comment, stage, time (ms)}]. A
 * source (Data "approvalSources"): sourceId, sourceName, systemType, operations [{actionName,
 * action complete|transfer, actionOptions [{title, field, controlType}]}].
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Approvals {

    static final String ERROR = "MA_100001";
    static final String FILES = "/approval/file/";

    static void register() {
        StubServer.on("/v1/approvetask/getApproveTasksGroup.json", Approvals::groups);
        StubServer.on("/v1/approvetask/getApproveTasks.json", Approvals::tasks);
        StubServer.on("/v1/approvetask/getApproveTaskDomain.json", Approvals::detail);
        StubServer.on("/v1/approvetask/executeTask.json", Approvals::execute);
        StubServer.on(FILES + "*", Approvals::file);
    }

    static Object groups(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String listType = Rest.required(req, "listType");
        synchronized (Data.class) {
            List<JSONObject> all = list(listType, me);
            List<Object> entities = new ArrayList<Object>();
            entities.add(group("", "全部", "ALL", all.size()));
            for (Object o : Data.list("approvalSources")) {
                JSONObject s = (JSONObject) o;
                int n = 0;
                for (JSONObject t : all) {
                    n += s.getString("sourceId").equals(t.getString("sourceId")) ? 1 : 0;
                }
                entities.add(group(s.getString("sourceId"), s.getString("sourceName"), s.getString("systemType"), n));
            }
            return Rest.ok(entities("entities", entities));
        }
    }

    static Object tasks(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        String listType = Rest.required(req, "listType");
        String systemType = req.param("systemType") == null ? "" : req.param("systemType");
        String sourceId = req.param("sourceId") == null ? "" : req.param("sourceId");
        int size = Posts.number(req, "pageSize", 10);
        int page = Posts.number(req, "pageIndex", 1);
        synchronized (Data.class) {
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject t : list(listType, me)) {
                JSONObject s = source(t.getString("sourceId"));
                if (systemType.isEmpty() || "ALL".equals(systemType)
                        || (systemType.equals(s.getString("systemType")) && (sourceId.isEmpty() || sourceId.equals(t.getString("sourceId"))))) {
                    shown.add(t);
                }
            }
            List<Object> entities = new ArrayList<Object>();
            for (JSONObject t : Posts.slice(shown, (page - 1) * size, size)) {
                JSONObject s = source(t.getString("sourceId"));
                Map<String, Object> task = new LinkedHashMap<String, Object>();
                task.put("taskId", t.getString("taskId"));
                task.put("sourceId", s.getString("sourceId"));
                task.put("sourceName", s.getString("sourceName"));
                task.put("systemType", s.getString("systemType"));
                task.put("subject", t.getString("subject"));
                task.put("taskType", t.getString("taskType"));
                task.put("createTime", t.getLongValue("createdAt"));
                task.put("endTime", t.get("endTime") == null ? null : t.getString("endTime"));
                task.put("taskStatus", t.getString("status"));
                Map<String, Object> entity = new LinkedHashMap<String, Object>();
                entity.put("task", task);
                entity.put("creatorVO", person(t.getString("creator")));
                entity.put("assigneeVO", person(t.getString("assignee")));
                entities.add(entity);
            }
            return Rest.ok(entities("entities", entities));
        }
    }

    static Object detail(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        synchronized (Data.class) {
            JSONObject t = task(req.param("taskId"), me);
            JSONObject s = source(t.getString("sourceId"));
            Map<String, Object> task = new LinkedHashMap<String, Object>();
            task.put("id", t.getString("taskId"));
            task.put("taskStatus", t.getString("status"));
            task.put("assigneeWorkId", t.getString("assignee"));
            task.put("sourceName", s.getString("sourceName"));
            task.put("index3", t.getString("stage"));
            task.put("subject", t.getString("subject"));
            task.put("body", t.getString("content"));
            task.put("createTime", t.getLongValue("createdAt"));
            Map<String, Object> taskDto = new LinkedHashMap<String, Object>();
            taskDto.put("task", task);
            taskDto.put("creatorVO", person(t.getString("creator")));
            taskDto.put("assigneeVO", person(t.getString("assignee")));

            List<Object> options = new ArrayList<Object>();
            for (Object o : t.getJSONArray("form")) {
                JSONObject f = (JSONObject) o;
                Map<String, Object> option = new LinkedHashMap<String, Object>();
                option.put("title", f.getString("title"));
                option.put("controlType", f.getString("controlType"));
                option.put("content", "Attachment".equals(f.getString("controlType")) ? files(req, f.getJSONArray("files")) : f.getString("content"));
                options.add(option);
            }
            List<Object> operations = new ArrayList<Object>();
            for (Object o : s.getJSONArray("operations")) {
                Map<String, Object> op = new LinkedHashMap<String, Object>();
                op.put("actionName", ((JSONObject) o).getString("actionName"));
                op.put("actionOptions", ((JSONObject) o).getJSONArray("actionOptions"));
                operations.add(op);
            }
            Map<String, Object> entity = new LinkedHashMap<String, Object>();
            entity.put("formOptions", options);
            entity.put("taskOperations", operations);

            List<Object> records = new ArrayList<Object>();
            for (Object o : t.getJSONArray("records")) {
                JSONObject r = (JSONObject) o;
                JSONObject u = Data.user(r.getString("operatorWorkId"));
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("operatorWorkId", r.getString("operatorWorkId"));
                record.put("operatorDisplayName", (u == null ? "" : u.getString("name")) + "(" + r.getString("operatorWorkId") + ")");
                record.put("stage", r.getString("stage"));
                record.put("operation", r.getString("operation"));
                record.put("comment", r.getString("comment") == null ? "" : r.getString("comment"));
                record.put("operatingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.getLongValue("time"))));
                records.add(record);
            }
            List<Object> comments = new ArrayList<Object>();
            for (Object o : Data.list("comments")) {
                if ((Posts.TASK + t.getString("taskId")).equals(((JSONObject) o).getString("postId"))) {
                    comments.add(Posts.view((JSONObject) o));
                }
            }
            Map<String, Object> content = new LinkedHashMap<String, Object>();
            content.put("taskDto", taskDto);
            content.put("formInfo", entities("entity", entity));
            content.put("operationRecordInfos", entities("entities", records));
            content.put("postComments", comments);
            return Rest.ok(content);
        }
    }

    static Object execute(StubServer.Req req) {
        String me = Rest.user(req).getString("workId");
        JSONObject sent = JSON.parseObject(Rest.required(req, "taskOperation"));
        synchronized (Data.class) {
            JSONObject t = task(req.param("taskId"), me);
            if (!"NEW".equals(t.getString("status")) || !me.equals(t.getString("assignee"))) {
                if (!operated(t, me)) {
                    throw new Rest.ApiError(ERROR, "您不是该审批的处理人");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("result", "false");
                m.put("errorCode", "1109");
                m.put("errorMessage", "该审批已处理");
                return Rest.ok(m);
            }
            JSONObject op = null;
            for (Object o : source(t.getString("sourceId")).getJSONArray("operations")) {
                if (((JSONObject) o).getString("actionName").equals(sent.getString("actionName"))) {
                    op = (JSONObject) o;
                }
            }
            if (op == null) {
                throw new Rest.ApiError(ERROR, "不支持的操作：" + sent.getString("actionName"));
            }
            StringBuilder comment = new StringBuilder();
            String to = null;
            JSONArray options = sent.getJSONArray("actionOptions") == null ? new JSONArray() : sent.getJSONArray("actionOptions");
            for (Object o : options) {
                JSONObject option = (JSONObject) o;
                String value = option.getString("content") == null ? "" : option.getString("content").trim();
                if ("TextArea".equals(option.getString("controlType")) && !value.isEmpty()) {
                    comment.append(comment.length() == 0 ? "" : "\n").append(value);
                } else if ("Business_SingleUser".equals(option.getString("controlType"))) {
                    to = value;
                }
            }
            if ("transfer".equals(op.getString("action"))) {
                JSONObject u = Data.user(to);
                if (u == null) {
                    throw new Rest.ApiError(ERROR, "转交人不存在：" + to);
                }
                t.put("assignee", u.getString("workId"));
            } else {
                t.put("status", "COMPLETED");
            }
            JSONObject record = new JSONObject(true);
            record.put("operatorWorkId", me);
            record.put("operation", op.getString("actionName"));
            record.put("comment", comment.toString());
            record.put("stage", t.getString("stage"));
            record.put("time", System.currentTimeMillis());
            t.getJSONArray("records").add(record);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("result", "true");
            return Rest.ok(m);
        }
    }

    static Object file(StubServer.Req req) throws Exception {
        String name = req.path.substring(FILES.length());
        synchronized (Data.class) {
            for (Object o : Data.list("approvalTasks")) {
                JSONObject t = (JSONObject) o;
                for (Object f : t.getJSONArray("form")) {
                    JSONArray files = ((JSONObject) f).getJSONArray("files");
                    for (int i = 0; files != null && i < files.size(); i++) {
                        JSONObject file = files.getJSONObject(i);
                        if (!name.equals(file.getString("id") + "." + extension(file))) {
                            continue;
                        }
                        if (file.getBooleanValue("isNeedBucToken") && !allowed(req, t)) {
                            return StubServer.Reply.json(403, Rest.error("403", "无权下载该附件"));
                        }
                        boolean msg = "msg".equals(extension(file));
                        return new StubServer.Reply(200, msg ? "application/vnd.ms-outlook" : "message/rfc822", mail(file));
                    }
                }
            }
        }
        return StubServer.Reply.json(404, Rest.error("404", "附件不存在"));
    }

    /** The tasks of the user's list, in the order the list shows them. */
    static List<JSONObject> list(String listType, final String workId) {
        if (!"todo".equals(listType) && !"done".equals(listType) && !"create".equals(listType)) {
            throw new Rest.ApiError("400", "listType无效：" + listType);
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : Data.list("approvalTasks")) {
            JSONObject t = (JSONObject) o;
            if ("todo".equals(listType) ? "NEW".equals(t.getString("status")) && workId.equals(t.getString("assignee"))
                    : "done".equals(listType) ? operated(t, workId) : workId.equals(t.getString("creator"))) {
                out.add(t);
            }
        }
        final boolean done = "done".equals(listType);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(done ? lastOperation(b, workId) : b.getLongValue("createdAt"),
                        done ? lastOperation(a, workId) : a.getLongValue("createdAt"));
            }
        });
        return out;
    }

    /** The tasks waiting for the user, newest first (the home page's approvals row). */
    static List<JSONObject> todo(String workId) {
        return list("todo", workId);
    }

    static boolean operated(JSONObject task, String workId) {
        return lastOperation(task, workId) > 0;
    }

    /** When the user last operated on the task, 0 for never. */
    static long lastOperation(JSONObject task, String workId) {
        long last = 0;
        for (Object o : task.getJSONArray("records")) {
            if (workId.equals(((JSONObject) o).getString("operatorWorkId"))) {
                last = Math.max(last, ((JSONObject) o).getLongValue("time"));
            }
        }
        return last;
    }

    /** Whether the user is the task's creator, assignee or one of its operators. */
    static boolean part(JSONObject task, String workId) {
        return workId.equals(task.getString("creator")) || workId.equals(task.getString("assignee")) || operated(task, workId);
    }

    /** Whether the request's accessToken is of a user who has a part in the task. */
    static boolean allowed(StubServer.Req req, JSONObject task) {
        try {
            return part(task, Rest.user(req).getString("workId"));
        } catch (Rest.ApiError e) {
            return false;
        }
    }

    /** The task of this id that the user has a part in, else ApiError MA_100001. */
    static JSONObject task(String taskId, String workId) {
        for (Object o : Data.list("approvalTasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("taskId").equals(taskId)) {
                if (!part(t, workId)) {
                    throw new Rest.ApiError(ERROR, "您无权查看该审批");
                }
                return t;
            }
        }
        throw new Rest.ApiError(ERROR, "审批任务不存在：" + taskId);
    }

    static JSONObject source(String sourceId) {
        for (Object o : Data.list("approvalSources")) {
            if (((JSONObject) o).getString("sourceId").equals(sourceId)) {
                return (JSONObject) o;
            }
        }
        throw new Rest.ApiError(ERROR, "审批来源不存在：" + sourceId);
    }

    static Map<String, Object> group(String sourceId, String sourceName, String systemType, int count) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sourceId", sourceId);
        m.put("sourceName", sourceName);
        m.put("systemType", systemType);
        m.put("count", count);
        return m;
    }

    static Map<String, Object> entities(String name, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(name, value);
        return m;
    }

    static Map<String, Object> person(String workId) {
        JSONObject u = Data.user(workId);
        return u == null ? entities("emplId", workId) : People.userItem(u);
    }

    /** An Attachment option's content: the files as the app reads them, as JSON text. */
    static String files(StubServer.Req req, JSONArray files) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < files.size(); i++) {
            JSONObject file = files.getJSONObject(i);
            JSONObject f = new JSONObject(true);
            f.put("fileSize", mail(file).length);
            f.put("fileName", file.getString("fileName"));
            f.put("fileType", extension(file));
            f.put("downloadUrl", AppCenter.base(req) + FILES + file.getString("id") + "." + extension(file));
            f.put("isNeedBucToken", file.getBooleanValue("isNeedBucToken"));
            out.add(f);
        }
        return out.toJSONString();
    }

    static String extension(JSONObject file) {
        String name = file.getString("fileName");
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /** The file's mail as .eml or .msg, by its name. */
    static byte[] mail(JSONObject file) {
        try {
            return "msg".equals(extension(file)) ? msg(file.getJSONObject("mail")) : eml(file.getJSONObject("mail"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] eml(JSONObject mail) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("From: ").append(addresses(new JSONArray(Collections.<Object>singletonList(mail.getJSONObject("from"))))).append("\r\n");
        for (String kind : new String[]{"To", "Cc", "Bcc"}) {
            JSONArray people = mail.getJSONArray(kind.toLowerCase());
            if (people != null && !people.isEmpty()) {
                sb.append(kind).append(": ").append(addresses(people)).append("\r\n");
            }
        }
        sb.append("Subject: ").append(word(mail.getString("subject"))).append("\r\n");
        sb.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(mail.getLongValue("date")))).append("\r\n");
        sb.append("MIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n");
        sb.append(Base64.getMimeEncoder().encodeToString(mail.getString("body").getBytes("UTF-8"))).append("\r\n");
        return sb.toString().getBytes("US-ASCII");
    }

    /** "name <email>" with the name as an RFC 2047 word, or the address alone; comma separated. */
    static String addresses(JSONArray people) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < people.size(); i++) {
            JSONObject p = people.getJSONObject(i);
            sb.append(i == 0 ? "" : ", ");
            sb.append(p.getString("name") == null ? p.getString("email") : word(p.getString("name")) + " <" + p.getString("email") + ">");
        }
        return sb.toString();
    }

    static String word(String text) throws IOException {
        return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(text.getBytes("UTF-8")) + "?=";
    }

    /**
     * An Outlook .msg: an OLE2 compound file whose "__substg1.0_PPPP001F" streams hold the string
     * properties (UTF-16LE), "__properties_version1.0" the fixed ones (a header, then 16-byte
     * entries: tag, flags, value) and a "__recip_version1.0_#N" storage each recipient, whose
     * display name is its address when it has no name, as Outlook writes it.
     */
    static byte[] msg(JSONObject mail) throws IOException {
        POIFSFileSystem fs = new POIFSFileSystem();
        try {
            DirectoryEntry root = fs.getRoot();
            JSONObject from = mail.getJSONObject("from");
            property(root, 0x0037, mail.getString("subject"));
            property(root, 0x0C1A, display(from));
            property(root, 0x5D01, from.getString("email"));
            property(root, 0x1000, mail.getString("body"));
            long filetime = (mail.getLongValue("date") + 11644473600000L) * 10000L;
            fixed(root, 32, 0x00390040, filetime);
            StringBuilder displayTo = new StringBuilder();
            int n = 0;
            String[] kinds = {"to", "cc", "bcc"};
            for (int type = 1; type <= kinds.length; type++) {
                JSONArray people = mail.getJSONArray(kinds[type - 1]);
                for (int i = 0; people != null && i < people.size(); i++) {
                    JSONObject p = people.getJSONObject(i);
                    DirectoryEntry r = root.createDirectory(String.format("__recip_version1.0_#%08X", n++));
                    property(r, 0x3001, display(p));
                    property(r, 0x39FE, p.getString("email"));
                    fixed(r, 8, 0x0C150003, type);
                    if (type == 1) {
                        displayTo.append(displayTo.length() == 0 ? "" : "; ").append(display(p));
                    }
                }
            }
            property(root, 0x0E04, displayTo.toString());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fs.writeFilesystem(out);
            return out.toByteArray();
        } finally {
            fs.close();
        }
    }

    static String display(JSONObject person) {
        return person.getString("name") == null ? person.getString("email") : person.getString("name");
    }

    static void property(DirectoryEntry dir, int id, String value) throws IOException {
        dir.createDocument(String.format("__substg1.0_%04X001F", id), new ByteArrayInputStream(value.getBytes("UTF-16LE")));
    }

    /** A properties stream of one fixed-size property after a header of the given size. */
    static void fixed(DirectoryEntry dir, int header, int tag, long value) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(header + 16).order(ByteOrder.LITTLE_ENDIAN);
        b.position(header);
        b.putInt(tag).putInt(6).putLong(value);
        dir.createDocument("__properties_version1.0", new ByteArrayInputStream(b.array()));
    }
}
