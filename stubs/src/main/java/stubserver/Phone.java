/*
 * Stand-in for the office phone's servers that the phone core's start calls (PhoneApi, from
 * ExtensionRegisterTask): the SIP server to register with and the signed-in user's extension.
 * A person's extension is the one of the profile (see PhoneRecords.extension), the number every
 * other lookup reads.
 *   GET  /v1/proxy/alimeeting/neiwaiclient/serverinfo.json  accessToken, type (SIPMOBILE) ->
 *                                           {data: {hostPort}}: the address and port of this
 *                                           machine that the request reached (the stand-in call
 *                                           engine registers and calls there); another type ->
 *                                           a 404 envelope
 *   POST /v1/aliphone/getCurrentCallerInfo.json  accessToken -> {extensionPhone, lastName,
 *                                           nickNameCn, cellphone} of the user: the extension
 *                                           ("" when none), name, nickName, mobile
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class Phone {

    static void register() {
        StubServer.on("/v1/proxy/alimeeting/neiwaiclient/serverinfo.json", Phone::serverInfo);
        StubServer.on("/v1/aliphone/getCurrentCallerInfo.json", Phone::currentCaller);
    }

    static Object serverInfo(StubServer.Req req) {
        Rest.session(req);
        String type = Rest.required(req, "type");
        if (!"SIPMOBILE".equals(type)) {
            return Rest.error("404", "没有 " + type + " 类型的服务器");
        }
        InetSocketAddress local = req.exchange.getLocalAddress();
        Map<String, Object> server = new LinkedHashMap<String, Object>();
        server.put("hostPort", local.getAddress().getHostAddress() + ":" + local.getPort());
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("data", server);
        return Rest.ok(content);
    }

    static Object currentCaller(StubServer.Req req) {
        JSONObject u = Rest.user(req);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("extensionPhone", extension(u.getString("workId")));
        m.put("lastName", u.getString("name"));
        m.put("nickNameCn", u.getString("nickName"));
        m.put("cellphone", u.getString("mobile"));
        return Rest.ok(m);
    }

    /** The extension of a workId, or "". */
    static String extension(String workId) {
        synchronized (Data.class) {
            String extension = PhoneRecords.extension(workId);
            return extension == null ? "" : extension;
        }
    }
}
