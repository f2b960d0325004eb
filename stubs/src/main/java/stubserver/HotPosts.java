/*
 * Stand-in for the forum's hot threads of the REST /v1 API (AliwayApi.getHotPosts), which the hot
 * posts screen (AliwayHotPostsActivity) lists and the home page's hot posts row (see Home) tells of.
 *   POST /v1/aliway/getAliwayHotPosts.json  accessToken -> [{subject, tid, author, hits, replies,
 *                                           typename}]: Data "hotPosts" (all values strings, tid
 *                                           the forum thread), the most read first
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotPosts {

    static void register() {
        StubServer.on("/v1/aliway/getAliwayHotPosts.json", req -> {
            Rest.user(req);
            return Rest.ok(hottestFirst());
        });
    }

    static List<JSONObject> hottestFirst() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (Data.class) {
            for (Object o : Data.list("hotPosts")) {
                out.add((JSONObject) o);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.getString("hits")), Long.parseLong(a.getString("hits")));
            }
        });
        return out;
    }
}
