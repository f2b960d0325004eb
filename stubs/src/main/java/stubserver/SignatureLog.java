/*
 * Stand-in for the handwriting signature log server (SignatureConstant.LOG_URL_UPLOAD,
 * https://signature-log.example/upload.htm), where the handwriting SDK reports each enrollment
 * and identification (SignatureRecordBiz):
 *   POST /upload.htm  form data = the record as JSON (userid, deviceMode, time, success,
 *                     signatureType 0 sample / 1 identify, sample, sample2, localVerifyScore),
 *                     sign = lower-case hex MD5 of data followed by the salt (SignHelper.MD5)
 *                     -> 200 "ok", the record kept in Data "signatureLogs"; a wrong sign or
 *                     unreadable data -> 200 "fail"
 * The salt equals the SDK's (SignatureConstant.SIGNATURE_MD5_SALT), overridable by the system
 * property stub.signature.md5Salt.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SignatureLog {

    static final String MD5_SALT = System.getProperty("stub.signature.md5Salt", "SIGNATURE_MD5_SALT_PLACEHOLDER");

    static void register() {
        StubServer.on("signature-log.example/upload.htm", SignatureLog::upload);
    }

    static Object upload(StubServer.Req req) throws Exception {
        String data = req.param("data");
        JSONObject record = null;
        if (data != null && SdkAuth.md5(data + MD5_SALT).equals(req.param("sign"))) {
            try {
                record = JSON.parseObject(data);
            } catch (RuntimeException e) {
                record = null;
            }
        }
        if (record == null) {
            return StubServer.Reply.text("text/plain;charset=UTF-8", "fail");
        }
        synchronized (Data.class) {
            Data.list("signatureLogs").add(record);
        }
        return StubServer.Reply.text("text/plain;charset=UTF-8", "ok");
    }
}
