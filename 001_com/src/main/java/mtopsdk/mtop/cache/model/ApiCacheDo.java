/*
 * Serializable record of one API's cache settings: name, version, scope, block name, excluded
 * query entries and the offlineOp, cache and push flags.
 */
package mtopsdk.mtop.cache.model;

import java.io.Serializable;
import java.util.List;

/**
 * 配置缓存的API信息
 *
 */
public class ApiCacheDo implements Serializable {

    public String api;
    public String version;
    public String scope;
    public String blockName;
    /**
     * Printed through List.toString; a null list prints as null.
     */
    public List<String> excludeQueryList;
    public boolean offlineOp;
    public boolean cache;
    public boolean push;

    @Override
    public String toString() {
        // Version appears under the label v, as in ApiCacheBlockConfig.toString.
        return "ApiCacheDo [api=" + api + ", v=" + version + ", scope=" + scope + ", blockName=" + blockName + ", excludeQueryList=" + excludeQueryList
                + ", offlineOp=" + offlineOp + ", cache=" + cache + ", push=" + push + "]";
    }
}
