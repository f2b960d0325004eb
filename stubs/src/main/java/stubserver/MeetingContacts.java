/*
 * Stand-in for the meeting people part of the REST /v1 API (MeetingApi.getMostUsedContacts),
 * which the meeting person picker's recent contacts page (MeetingSelectPersonFragment) lists; its
 * search (MeetingSearchPersonActivity) uses /v1/suggestion/suggestionAt.json (see People).
 *   GET /v1/proxy/alimeeting/neiwaiclient/mostusecontacts.json  accessToken, bucAccessToken,
 *                                 ownerId (a workId) -> RecentContactDomain {data[{emplId,
 *                                 lastName, chineseNickname, phoneExtension}]}: the colleagues
 *                                 the owner has called most, most calls first, with the extension
 *                                 of their profile (see Profiles)
 * Calls are Data "meetingContacts" (owner, emplId, calls: how often the owner called that
 * colleague).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingContacts {

    static void register() {
        StubServer.on("/v1/proxy/alimeeting/neiwaiclient/mostusecontacts.json", MeetingContacts::mostUsed);
    }

    static Object mostUsed(StubServer.Req req) {
        Rest.user(req);
        String owner = Rest.required(req, "ownerId");
        List<JSONObject> calls = new ArrayList<JSONObject>();
        List<Object> data = new ArrayList<Object>();
        synchronized (Data.class) {
            for (Object o : Data.list("meetingContacts")) {
                if (owner.equals(((JSONObject) o).getString("owner"))) {
                    calls.add((JSONObject) o);
                }
            }
            calls.sort((a, b) -> Integer.compare(b.getIntValue("calls"), a.getIntValue("calls")));
            for (JSONObject c : calls) {
                JSONObject u = Data.user(c.getString("emplId"));
                if (u != null) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("emplId", u.getString("workId"));
                    item.put("lastName", u.getString("name"));
                    item.put("chineseNickname", u.getString("nickName"));
                    item.put("phoneExtension", Profiles.person(owner, u).get("extensionPhone"));
                    data.add(item);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", data);
        return Rest.ok(m);
    }
}
