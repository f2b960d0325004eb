/*
 * Groups one ApiCacheBlock with a String-keyed map of ApiCacheDo entries, both printed by
 * toString.
 */
package mtopsdk.mtop.cache.model;

import java.util.Map;

public class ApiCacheDetailDo {

    public ApiCacheBlock cacheBlock;
    public Map<String, ApiCacheDo> apiInfos;

    @Override
    public String toString() {
        return "ApiCacheDetailDo [cacheBlock=" + cacheBlock + ", apiInfo=" + apiInfos + "]";
    }


}
