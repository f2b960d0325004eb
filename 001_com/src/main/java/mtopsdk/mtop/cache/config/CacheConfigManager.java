/*
 * Single shared registry of per-api cache settings, keyed by api key. While suspend is in force,
 * getApiCacheDo returns null for every key until resume. putApiCacheDo still stores during that
 * time. The flag is volatile, so a suspend on one thread is seen by readers on others.
 */
package mtopsdk.mtop.cache.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.cache.model.ApiCacheDo;

/**
 * Api缓存配置, by api key. While suspended (a config update runs) no api is cached.
 */
public class CacheConfigManager {

    private static final CacheConfigManager instance = new CacheConfigManager();

    private final Map<String, ApiCacheDo> apiCacheDos = new ConcurrentHashMap<String, ApiCacheDo>();
    private volatile boolean suspended = false;

    public static CacheConfigManager getInstance() {
        return instance;
    }

    public ApiCacheDo getApiCacheDo(String apiKey) {
        // A null key returns null here because ConcurrentHashMap does not accept null keys.
        if (suspended || apiKey == null) {
            return null;
        }
        return apiCacheDos.get(apiKey);
    }

    public void putApiCacheDo(String apiKey, ApiCacheDo apiCacheDo) {
        // A null key or value is dropped silently rather than letting ConcurrentHashMap throw.
        if (apiKey != null && apiCacheDo != null) {
            apiCacheDos.put(apiKey, apiCacheDo);
        }
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }
}
