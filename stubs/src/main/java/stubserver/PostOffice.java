/*
 * Stand-in for the post office's parcel service behind ServerConfig.forwardUrl, which the post
 * office screen (PostOfficeActivity, also opened by a push message) calls through PostOfficeApi.
 * No token and no /v1 envelope: the reply is bare.
 *   GET /postoffice/forward.json  target ParketInInterface, source, authkey, scweb_format,
 *                                 authParameters, parameters {"way":"GetAllMyValidPacket",
 *                                 "email":..,"postid":..} -> {Success, Errormessage,
 *                                 PostList[{OrderID, SerialNum, PostId, PostName,
 *                                 expressCompany}]}: the parcels waiting for that email at that
 *                                 post office (channel code), in seed order; an email of no user
 *                                 or another way -> Success false with the reason
 * Parcels are Data "parcels" (email, postId: the channel code, postName, orderId, serialNum,
 * expressCompany).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostOffice {

    static void register() {
        StubServer.on("/postoffice/forward.json", PostOffice::forward);
    }

    static Object forward(StubServer.Req req) {
        JSONObject p = JSON.parseObject(req.param("parameters") == null ? "{}" : req.param("parameters"));
        if (!"ParketInInterface".equals(req.param("target")) || !"GetAllMyValidPacket".equals(p.getString("way"))) {
            return reply(false, "不支持的请求", null);
        }
        String email = p.getString("email");
        String postId = p.getString("postid");
        List<Object> parcels = new ArrayList<Object>();
        synchronized (Data.class) {
            if (email == null || Data.user(email) == null) {
                return reply(false, "邮箱 " + email + " 没有对应的员工", null);
            }
            for (Object o : Data.list("parcels")) {
                JSONObject parcel = (JSONObject) o;
                if (email.equalsIgnoreCase(parcel.getString("email")) && String.valueOf(postId).equals(parcel.getString("postId"))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("OrderID", parcel.getString("orderId"));
                    item.put("SerialNum", parcel.getString("serialNum"));
                    item.put("PostId", parcel.getIntValue("postId"));
                    item.put("PostName", parcel.getString("postName"));
                    item.put("expressCompany", parcel.getString("expressCompany"));
                    parcels.add(item);
                }
            }
        }
        return reply(true, "", parcels);
    }

    static Map<String, Object> reply(boolean success, String message, List<Object> parcels) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Success", success);
        m.put("Errormessage", message);
        m.put("PostList", parcels);
        return m;
    }
}
