/*
 * Stand-in for the web container's config server (android.taobao.windvane: ApiUrlManager with
 * the address form ApiResponse, host + "/wvconfig/" + api), where the container's URL cache
 * (DefaultUrlCache) downloads the rules of what it may keep:
 *   GET /wvconfig/cacheRule.json   biztype (not read) -> {"v", "rules":[{pattern, maxAge (s)}]}:
 *                                  the seeded rule config
 * State in Data "wvCacheRule": the rule config, {v, rules:[{pattern (a regular expression found
 * in the URL), maxAge}]}.
 */
package stubserver;

public class WindVane {

    static void register() {
        StubServer.on("/wvconfig/cacheRule.json", req -> {
            synchronized (Data.class) {
                return StubServer.Reply.json(Data.seed.getJSONObject("wvCacheRule"));
            }
        });
    }
}
