/*
 * Serializable holder for one api's config: its name, version, config version and string items,
 * read by key and printed for logs. SwitchConfigManager stores it by api key and round-trips it
 * through fastjson JSON.
 */
package mtopsdk.mtop.config;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.common.util.StringUtil2;

public class ApiConfig implements Serializable {
    public String apiName;
    public String apiVersion;
    public String configVersion;
    public Map<String, String> configItems;

    public ApiConfig(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public ApiConfig() {
    }

    /**
     * Returns null when there are no items, when the key is blank, or when the key is absent.
     */
    public String getConfigItem(String key) {
        String cacheConfigValue = null;
        if (this.configItems != null && !StringUtil2.isBlank(key)) {
            cacheConfigValue = this.configItems.get(key);
        }

        return cacheConfigValue;
    }

    @Override
    public String toString() {
        return "ApiConfig [configVersion=" + this.configVersion + ", apiName=" + this.apiName + ", apiVersion=" + this.apiVersion + ", configItems=" + this.configItems + "]";
    }
}
