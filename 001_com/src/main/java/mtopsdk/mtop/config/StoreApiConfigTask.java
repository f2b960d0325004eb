/*
 * Pool task that writes one ApiConfig to local storage. It serializes the config to JSON with
 * fastjson and puts it into LocalStore under the manager's store name, keyed by the api key that
 * storeApiConfig gives it. Failures are logged and dropped, so the runtime copy stays but may not
 * be saved.
 */
package mtopsdk.mtop.config;

import com.alibaba.fastjson.JSON;

import mtopsdk.common.util.LocalStore;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.env.MtopEnvironment;

class  StoreApiConfigTask implements Runnable{

   final SwitchConfigManager manager;
   final ApiConfig apiConfig;
   final String apiKey;

   StoreApiConfigTask(SwitchConfigManager manager, ApiConfig apiConfig,String apiKey){
       this.manager = manager;
       this.apiConfig = apiConfig;
       this.apiKey = apiKey;
   }

    @Override
    public void run() {
        try {
            String apiConfigJson = JSON.toJSONString(apiConfig);
            if (StringUtil2.isNotBlank(apiConfigJson)) {
                // The store name carries the app version, so loadLocalApiConfigs reads back only
                // configs saved under the same version.
                LocalStore.getInstance().put(MtopEnvironment.getInstance().getContext(), manager.getApiConfigStoreName(), apiKey, apiConfigJson);
                if (SdkLog.isEnabled()) {
                    SdkLog.debug("mtopsdk.SwitchConfigManager", "[updataAndStoreApiConfig]store apiconfig succeed,apiKey=" + apiKey + ",apiConfigJson=" + apiConfigJson);
                }
            }
        } catch (Exception e) {
            SdkLog.error("mtopsdk.SwitchConfigManager", "[updataAndStoreApiConfig] serialize and store apiConfig error --- " + e.toString());
        }
    }
}
