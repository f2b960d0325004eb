/*
 * Stand-in for the app's file store (FileUploadApi): uploads of pictures and files, and the files
 * served back. Files are kept in memory by id.
 *   POST /v1/attachment/uploadimage.json  ?accessToken, multipart part "imageUploadInput"
 *   POST /v1/attachment/upload.json       ?accessToken, multipart part "fileUploadInput"
 *                                         -> FileUploadDomain {id, name, extName, type (IMG, AUDIO
 *                                         or OTHER by the extension), downloarUrl (the client's
 *                                         spelling): "/attachment/file/<id>.<ext>", under baseUrl}
 *   GET  /attachment/file/<id>.<ext>      the file; "<id>.<ext>_<W>x<H>.jpg", the size the image
 *                                         views ask for, serves the same picture
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Attachments {

    static final String PATH = "/attachment/file/";

    /** Uploaded files by id: the part as it was sent. */
    static final Map<String, StubServer.Part> FILES = new ConcurrentHashMap<String, StubServer.Part>();

    static void register() {
        StubServer.on("/v1/attachment/uploadimage.json", req -> upload(req, "imageUploadInput"));
        StubServer.on("/v1/attachment/upload.json", req -> upload(req, "fileUploadInput"));
        StubServer.on(PATH + "*", Attachments::file);
    }

    static Object upload(StubServer.Req req, String field) {
        Rest.user(req);
        StubServer.Part part = req.parts.get(field);
        if (part == null || part.data.length == 0) {
            throw new Rest.ApiError("400", "缺少文件 " + field);
        }
        String name = part.fileName == null ? field : part.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String id = Data.newToken("F");
        FILES.put(id, part);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("name", name);
        m.put("extName", ext);
        m.put("type", "imageUploadInput".equals(field) || ext.matches("jpe?g|png|gif|bmp|webp") ? "IMG"
                : ext.matches("amr|mp3|wav|aac|m4a|3gp") ? "AUDIO" : "OTHER");
        m.put("downloarUrl", PATH + id + (ext.isEmpty() ? "" : "." + ext));
        return Rest.ok(m);
    }

    static Object file(StubServer.Req req) {
        String rest = req.path.substring(PATH.length());
        int end = rest.indexOf('.') < 0 ? rest.length() : rest.indexOf('.');
        StubServer.Part part = FILES.get(rest.substring(0, end));
        if (part == null) {
            return new StubServer.Reply(404, "text/plain", new byte[0]);
        }
        String type = part.contentType == null ? "application/octet-stream" : part.contentType;
        return new StubServer.Reply(200, type, part.data);
    }
}
