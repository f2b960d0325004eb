/*
 * Serializable pairing of a block name, numeric version and url with an ApiCacheBlock; toString
 * labels version as v.
 */
package mtopsdk.mtop.cache.model;

import java.io.Serializable;

public class ApiCacheBlockConfig implements Serializable {

    public String blockName;
    public long version;
    public String url;
    public ApiCacheBlock cacheBlock;

    @Override
    public String toString() {
        return "ApiCacheBlockConfig [blockName=" + blockName + ", v=" + version + ", url=" + url + ", cacheBlock=" + cacheBlock + "]";
    }

}
