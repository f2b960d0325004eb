/*
 * Stand-in for the scan lookup of the REST /v1 API (AppApi.pushQrInfo), which tells the scanner
 * (QRCaptureActivity) what a scanned code is. POST form, accessToken -> the /v1 envelope:
 *   mobile/pushQRInfo.json  model (JSON {info: the scanned text, type: its barcode format,
 *                           domainName}; type and domainName are not read) -> QrcaptureDomain
 *                           {system, action, enable, params}: the id of a room of the booking
 *                           stand-in (Booking) -> Meeting / RobMeeting, params {id}; an http(s)
 *                           address -> Url, params {content}; any other text -> Other, params
 *                           {content}; no model or no info gets an error envelope
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class QrCodes {

    static void register() {
        StubServer.on("/v1/mobile/pushQRInfo.json", QrCodes::lookup);
    }

    static Object lookup(StubServer.Req req) {
        Rest.user(req);
        JSONObject model = JSON.parseObject(Rest.required(req, "model"));
        String info = model.getString("info");
        if (info == null || info.trim().isEmpty()) {
            throw new Rest.ApiError("400", "缺少参数 info");
        }
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        Map<String, String> params = new LinkedHashMap<String, String>();
        Booking.Item room;
        synchronized (Booking.class) {
            room = Booking.ITEMS.get(info.trim());
        }
        if (room != null && !room.isProjector) {
            content.put("system", "Meeting");
            content.put("action", "RobMeeting");
            params.put("id", room.id);
        } else if (info.matches("(?i)^https?://\\S+$")) {
            content.put("system", "Url");
            content.put("action", "");
            params.put("content", info);
        } else {
            content.put("system", "Other");
            content.put("action", "");
            params.put("content", info);
        }
        content.put("enable", true);
        content.put("params", params);
        return Rest.ok(content);
    }
}
