/*
 * Stand-in for the mtop gateway (MtopEnvironment.getGatewayUrl = ServerConfig.host + "/gw/"), which
 * the network SDK (mtopsdk: MtopBuilder, MtopContext) calls for the indoor map's data update
 * (DataUpdater), the config centre (com.taobao.wswitch) and the file upload
 * (mtopsdk.mtop.upload), with the files and slice endpoints those replies point at.
 * Every gateway call is checked for its sign: the hex HMAC-SHA1 that the signing stand-in
 * (com.taobao.wireless.security.adapter.i.c, request type 4) makes with the app key's secret over
 * ECODE, DATA, TIME, API, V, SID, TTID, DEVICEID, LAT, LNG and EXT (the params ecode, data, t, api,
 * v, sid, ttid, deviceId, lat, lng, extdata, missing ones as ""). The reply is
 * {"api","v","ret":["CODE::message"],"data":{..}}; a missing or wrong sign gets
 * FAIL_SYS_ILLEGAL_SIGN, an api not listed here FAIL_SYS_API_NOT_FOUND. State in Data:
 * "mtopLocationBuilds" (build, version, beacons of each building's fingerprint),
 * "mtopConfigGroups" (id, name, version, status, syncPeriod, data of each config group),
 * "mtopConfigTokens" and "mtopConfigReceipts" (kept as they come), "mtopUploadBiz" (bizCode,
 * bizKey, chunkSize of each upload business) and "mtopUploads" (each upload and its bytes so far).
 *   GET|POST /gw/{api}/{v}/                 params api, v, data (JSON), t, appKey, ttid,
 *                                           deviceId, sign:
 *     mtop.ble.location.build.get 2.0       data.build -> data.module {version, dataLink, size}
 *                                           of the building; an unknown build -> FAIL_BIZ_NO_BUILD
 *     mtop.auks.mc.register 1.0             appVersion -> data.token, a new config token
 *     mtop.auks.mc.synconfig 1.0            atoken, groups (JSON [{name, id, version}]), receipt
 *                                           (JSON [{g, v, i, e}], kept as receipts), appVersion
 *                                           -> data.result: the asked groups whose version
 *                                           differs from the one sent, {id, name, version,
 *                                           status, syncPeriod, data (JSON text)}; an unknown
 *                                           atoken -> MC_BIZ_UNREGISTER
 *     mtop.auks.mc.receipt 1.0              gname, cversion, gid, err, token -> kept; an unknown
 *                                           token -> MC_BIZ_UNREGISTER
 *     mtop.upload.file.prepare 1.0          fileName, fileSize, fileCrc, bizCode, fileType, and
 *                                           uploadToken of an upload to resume -> data
 *                                           {uploadToken, sliceUrl (https on the host called),
 *                                           bizKey, offset (bytes held), chunkSize}; the same
 *                                           upload for the same file, else a new one; an
 *                                           unknown bizCode -> FAIL_BIZ_UNKNOWN_BIZCODE
 *   GET  /mtop/location/{build}.zip         the building's data: a zip holding {build}.convert,
 *                                           an 8-byte header "BLEFP" + 3 zero bytes, the version
 *                                           (32-bit little-endian, as DataUpdater.readVersion
 *                                           reads it), then a line "<id> <lon> <lat> <floor>" a
 *                                           beacon (the blelocaloc engine's map, see its top)
 *   POST /mc/post/{uploadId}                the first slice (Entity-Length: the file's size):
 *                                           201 while bytes are missing, 200 with Location (the
 *                                           file's address) once all are there; 409 (Error-Code
 *                                           UPLOAD_OFFSET_MISMATCH) when the upload holds bytes
 *                                           already
 *   POST /mc/patch/{uploadId}               a slice at header Offset, which must be the bytes
 *                                           held (else 409): 200, with Location once complete
 *   HEAD /mc/head/{uploadId}                200 with header Offset: the bytes held
 *   GET  /mc/file/{uploadId}/{fileName}     a complete upload's bytes
 * An unknown uploadId -> 404 with Error-Code UPLOAD_NOT_FOUND.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.security.adapter.i.c;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Mtop {

    interface Api {
        Object call(StubServer.Req req, JSONObject data) throws Exception;
    }

    static final Map<String, Api> APIS = new HashMap<String, Api>();

    static void register() {
        APIS.put("mtop.ble.location.build.get/2.0", Mtop::buildInfo);
        APIS.put("mtop.auks.mc.register/1.0", Mtop::registerToken);
        APIS.put("mtop.auks.mc.synconfig/1.0", Mtop::syncConfig);
        APIS.put("mtop.auks.mc.receipt/1.0", Mtop::receipt);
        APIS.put("mtop.upload.file.prepare/1.0", Mtop::prepareUpload);
        StubServer.on("/gw/*", Mtop::gateway);
        StubServer.on("/mtop/location/*", Mtop::buildData);
        StubServer.on("/mc/post/*", req -> slice(req, "/mc/post/", false));
        StubServer.on("/mc/patch/*", req -> slice(req, "/mc/patch/", true));
        StubServer.on("/mc/head/*", Mtop::head);
        StubServer.on("/mc/file/*", Mtop::file);
    }

    /** A business error: its code and message go into ret. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Object gateway(StubServer.Req req) throws Exception {
        String[] path = req.path.substring("/gw/".length()).split("/");
        String api = path.length > 0 ? path[0] : "";
        String v = path.length > 1 ? path[1] : "";
        JSONObject reply = new JSONObject(true);
        reply.put("api", api);
        reply.put("v", v);
        Object data = new JSONObject();
        String ret;
        Api handler = APIS.get(api + "/" + v);
        if (!signed(req)) {
            ret = "FAIL_SYS_ILLEGAL_SIGN::非法签名";
        } else if (handler == null) {
            ret = "FAIL_SYS_API_NOT_FOUND::API不存在";
        } else {
            try {
                String text = req.param("data");
                data = handler.call(req, text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text));
                ret = "SUCCESS::调用成功";
            } catch (Fail e) {
                ret = e.code + "::" + e.getMessage();
            }
        }
        reply.put("ret", new JSONArray(Collections.<Object>singletonList(ret)));
        reply.put("data", data);
        return reply;
    }

    /** The sign the signing stand-in makes for these params with the appKey's secret. */
    static boolean signed(StubServer.Req req) {
        String sign = req.param("sign");
        if (sign == null) {
            return false;
        }
        String[][] names = {{"ECODE", "ecode"}, {"DATA", "data"}, {"TIME", "t"}, {"API", "api"}, {"V", "v"}, {"SID", "sid"},
                {"TTID", "ttid"}, {"DEVICEID", "deviceId"}, {"LAT", "lat"}, {"LNG", "lng"}, {"EXT", "extdata"}};
        Map<String, String> params = new HashMap<String, String>();
        for (String[] n : names) {
            String value = req.param(n[1]);
            params.put(n[0], value == null ? "" : value);
        }
        return sign.equals(new c().a(params, req.param("appKey"), 4, null, true));
    }

    static JSONObject find(String section, String field, Object value) {
        for (Object o : Data.list(section)) {
            JSONObject e = (JSONObject) o;
            if (value != null && String.valueOf(value).equalsIgnoreCase(e.getString(field))) {
                return e;
            }
        }
        return null;
    }

    static Object buildInfo(StubServer.Req req, JSONObject data) throws Exception {
        JSONObject build;
        synchronized (Data.class) {
            build = find("mtopLocationBuilds", "build", data.getString("build"));
        }
        if (build == null) {
            throw new Fail("FAIL_BIZ_NO_BUILD", "没有这栋楼的数据");
        }
        JSONObject module = new JSONObject(true);
        module.put("version", build.getIntValue("version"));
        module.put("dataLink", AppCenter.base(req) + "/mtop/location/" + build.getString("build") + ".zip");
        module.put("size", zip(build).length);
        JSONObject out = new JSONObject(true);
        out.put("module", module);
        return out;
    }

    /** A zip of the building's {build}.convert (see the top comment). */
    static byte[] zip(JSONObject build) throws Exception {
        ByteArrayOutputStream convert = new ByteArrayOutputStream();
        convert.write(new byte[] {'B', 'L', 'E', 'F', 'P', 0, 0, 0});
        int version = build.getIntValue("version");
        for (int i = 0; i < 4; i++) {
            convert.write((version >> (8 * i)) & 0xff);
        }
        for (Object o : build.getJSONArray("beacons")) {
            JSONObject beacon = (JSONObject) o;
            convert.write((beacon.getString("id") + " " + beacon.getString("lon") + " " + beacon.getString("lat")
                    + " " + beacon.getIntValue("floor") + "\n").getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry(build.getString("build") + ".convert"));
        zip.write(convert.toByteArray());
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    static Object buildData(StubServer.Req req) throws Exception {
        String name = req.path.substring("/mtop/location/".length()).replaceFirst("\\.zip$", "");
        JSONObject build;
        synchronized (Data.class) {
            build = find("mtopLocationBuilds", "build", name);
        }
        if (build == null) {
            return AppCenter.notFound(req);
        }
        return new StubServer.Reply(200, "application/zip", zip(build));
    }

    static Object registerToken(StubServer.Req req, JSONObject data) {
        JSONObject token = new JSONObject(true);
        token.put("token", Data.newToken("MC"));
        token.put("appKey", req.param("appKey"));
        token.put("appVersion", data.getString("appVersion"));
        synchronized (Data.class) {
            Data.list("mtopConfigTokens").add(token);
        }
        JSONObject out = new JSONObject(true);
        out.put("token", token.getString("token"));
        return out;
    }

    static void checkToken(String token) throws Fail {
        synchronized (Data.class) {
            if (find("mtopConfigTokens", "token", token) == null) {
                throw new Fail("MC_BIZ_UNREGISTER", "token未注册");
            }
        }
    }

    static void keepReceipt(String token, String gname, String cversion, String gid, String err) {
        JSONObject r = new JSONObject(true);
        r.put("token", token);
        r.put("gname", gname);
        r.put("cversion", cversion);
        r.put("gid", gid);
        r.put("err", err);
        synchronized (Data.class) {
            Data.list("mtopConfigReceipts").add(r);
        }
    }

    static Object syncConfig(StubServer.Req req, JSONObject data) throws Exception {
        String token = data.getString("atoken");
        checkToken(token);
        if (data.getString("receipt") != null) {
            for (Object o : JSON.parseArray(data.getString("receipt"))) {
                JSONObject r = (JSONObject) o;
                keepReceipt(token, r.getString("g"), r.getString("v"), r.getString("i"), r.getString("e"));
            }
        }
        JSONArray result = new JSONArray();
        JSONArray asked = JSON.parseArray(data.getString("groups") == null ? "[]" : data.getString("groups"));
        synchronized (Data.class) {
            for (Object o : asked) {
                JSONObject g = (JSONObject) o;
                JSONObject group = find("mtopConfigGroups", "name", g.getString("name"));
                if (group == null || group.getString("version").equals(g.getString("version"))) {
                    continue;
                }
                JSONObject file = new JSONObject(true);
                for (String f : new String[] {"id", "name", "version", "status", "syncPeriod"}) {
                    file.put(f, group.get(f));
                }
                file.put("data", JSON.toJSONString(group.get("data")));
                result.add(file);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("result", result);
        return out;
    }

    static Object receipt(StubServer.Req req, JSONObject data) throws Exception {
        checkToken(data.getString("token"));
        keepReceipt(data.getString("token"), data.getString("gname"), data.getString("cversion"), data.getString("gid"), data.getString("err"));
        return new JSONObject();
    }

    static Object prepareUpload(StubServer.Req req, JSONObject data) throws Exception {
        JSONObject upload;
        long chunkSize;
        String bizKey;
        synchronized (Data.class) {
            JSONObject biz = find("mtopUploadBiz", "bizCode", data.getString("bizCode"));
            if (biz == null) {
                throw new Fail("FAIL_BIZ_UNKNOWN_BIZCODE", "未知的业务");
            }
            chunkSize = biz.getLongValue("chunkSize");
            bizKey = biz.getString("bizKey");
            upload = find("mtopUploads", "uploadId", data.getString("uploadToken"));
            if (upload == null || !upload.getString("fileName").equals(data.getString("fileName"))
                    || upload.getLongValue("fileSize") != data.getLongValue("fileSize")
                    || upload.getLongValue("fileCrc") != data.getLongValue("fileCrc")) {
                upload = new JSONObject(true);
                upload.put("uploadId", Data.newToken("UP"));
                for (String f : new String[] {"fileName", "fileSize", "fileCrc", "bizCode", "fileType"}) {
                    upload.put(f, data.get(f));
                }
                upload.put("bytes", new ByteArrayOutputStream());
                Data.list("mtopUploads").add(upload);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("uploadToken", upload.getString("uploadId"));
        out.put("sliceUrl", "https://" + req.host);
        out.put("bizKey", bizKey);
        out.put("offset", held(upload).size());
        out.put("chunkSize", chunkSize);
        return out;
    }

    static ByteArrayOutputStream held(JSONObject upload) {
        return (ByteArrayOutputStream) upload.get("bytes");
    }

    static StubServer.Reply status(int status, String errorCode, String errorMessage) {
        StubServer.Reply r = new StubServer.Reply(status, "text/plain", new byte[0]);
        if (errorCode != null) {
            r.headers.put("Error-Code", errorCode);
            r.headers.put("Error-Message", errorMessage);
        }
        return r;
    }

    static JSONObject upload(StubServer.Req req, String prefix) {
        synchronized (Data.class) {
            return find("mtopUploads", "uploadId", req.path.substring(prefix.length()));
        }
    }

    /** The first slice (post) or a later one at header Offset (patch), appended to what is held. */
    static Object slice(StubServer.Req req, String prefix, boolean patch) {
        JSONObject upload = upload(req, prefix);
        if (upload == null) {
            return status(404, "UPLOAD_NOT_FOUND", "没有这个上传");
        }
        synchronized (upload) {
            ByteArrayOutputStream bytes = held(upload);
            long offset = patch ? Long.parseLong(req.header("Offset")) : 0;
            if (offset != bytes.size()) {
                return status(409, "UPLOAD_OFFSET_MISMATCH", "已收到 " + bytes.size() + " 字节");
            }
            bytes.write(req.body, 0, (int) Math.min(req.body.length, upload.getLongValue("fileSize") - offset));
            if (bytes.size() < upload.getLongValue("fileSize")) {
                return status(patch ? 200 : 201, null, null);
            }
            StubServer.Reply done = status(200, null, null);
            done.headers.put("Location", AppCenter.base(req) + "/mc/file/" + upload.getString("uploadId") + "/" + upload.getString("fileName"));
            return done;
        }
    }

    static Object head(StubServer.Req req) {
        JSONObject upload = upload(req, "/mc/head/");
        if (upload == null) {
            return status(404, "UPLOAD_NOT_FOUND", "没有这个上传");
        }
        StubServer.Reply r = status(200, null, null);
        synchronized (upload) {
            r.headers.put("Offset", String.valueOf(held(upload).size()));
        }
        return r;
    }

    static Object file(StubServer.Req req) throws Exception {
        JSONObject upload;
        synchronized (Data.class) {
            upload = find("mtopUploads", "uploadId", req.path.substring("/mc/file/".length()).split("/")[0]);
        }
        if (upload == null || held(upload).size() < upload.getLongValue("fileSize")) {
            return AppCenter.notFound(req);
        }
        return new StubServer.Reply(200, "application/octet-stream", held(upload).toByteArray());
    }
}
