/*
 * Lazily created singleton that links the config center container to SDK runtime state: switch api
 * lists in SwitchConfig, api cache settings in CacheConfigManager, and per-api ApiConfig objects
 * kept in SwitchConfig and persisted through LocalStore. On init it registers broadcast receivers
 * for the two config groups and loads cache settings while CacheConfigManager is suspended. It
 * then loads the switch lists and the stored ApiConfigs. Later broadcasts make
 * SwitchConfigReceiver submit ParseSwitchConfigTask, which reruns the three update methods on the
 * pool. storeApiConfig updates the runtime map at once and saves to disk in the background.
 */
package mtopsdk.mtop.config;

import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.LocalStore;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.model.ApiCacheDetailDo;
import mtopsdk.mtop.cache.model.ApiCacheDo;
import mtopsdk.mtop.config2.NetworkThreadPool;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.env.SwitchConfig;

public class SwitchConfigManager {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SwitchConfigManager instance = null;
    private final String tag = "mtopsdk.SwitchConfigManager";

    /**
     * Static and replaced on each registerReceiver call with a non-null context, so after init it
     * refers to the receiver created last.
     */
    private static SwitchConfigReceiver receiver = null;

    private SwitchConfigManager() {
    }

    public static SwitchConfigManager getInstance() {
        if (instance == null) {
            synchronized (SwitchConfigManager.class) {
                if (instance == null) {
                    instance = new SwitchConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广播接收者
     * @param context 待注册广播的上下文信息
     * @param actionName 广播的actionName
     */
    public void registerReceiver(Context context, String actionName) {
        // A null context returns before any receiver is created.
        if (context == null) {
            SdkLog.error(tag, "[registerSwitchConfigReceiver] Context is null");
            return;
        }
        receiver = new SwitchConfigReceiver();
        try {
            if (StringUtil2.isBlank(actionName)) {
                SdkLog.error(tag, "[registerSwitchConfigReceiver] actionName is blank");
                return;
            }
            IntentFilter intentFilter = new IntentFilter(actionName);
            // Registration errors are caught and logged, so one failing group does not stop init.
            context.registerReceiver(receiver, intentFilter);
            SdkLog.debug(tag, "registerSwitchConfigReceiver succeed.actionName=" + actionName);
        }catch(Exception e){
            SdkLog.error(tag, "registerSwitchConfigReceiver failed", e);
        }

    }

    /**
     * Each of the two groups whose action name is non-blank gets its own receiver. The name
     * mapping is added before the names are looked up.
     */
    private void registerSwitchActionName() {
        //添加消息通道map
        ConfigContainer.getInstance().addIntentActionNameMapping(new String[]{"mtopsdk_android_switch", "mtopsdk_apicache_blockinfo"});
        //注册receiver
        for (String groupName : new String[]{"mtopsdk_android_switch", "mtopsdk_apicache_blockinfo"}) {
            String actionName = ConfigContainer.getInstance().getIntentActionName(groupName);
            if (StringUtil2.isNotBlank(actionName)) {
                registerReceiver(MtopEnvironment.getInstance().getContext(), actionName);
            }
        }
    }

    /**
     * 更新Api缓存配置: each key of the group "mtopsdk_apicache_blockinfo" names a cache block, its
     * value (ApiCacheDetailDo) holds the block and the cache settings of its apis by api key.
     */
    public void updateApiCacheConfigs() {
        // Missing config or data leaves the current cache settings untouched.
        Config config = ConfigContainer.getInstance().getConfigByGroupName("mtopsdk_apicache_blockinfo");
        if (config == null || config.getData() == null) {
            return;
        }
        for (Map.Entry<String, String> entry : config.getData().entrySet()) {
            try {
                // Each block is parsed on its own, so a malformed block is logged and skipped
                // while the others still apply. Example: a block whose apiInfos holds two api keys
                // yields two putApiCacheDo calls.
                ApiCacheDetailDo detail = JSON.parseObject(entry.getValue(), ApiCacheDetailDo.class);
                if (detail != null && detail.apiInfos != null) {
                    for (Map.Entry<String, ApiCacheDo> api : detail.apiInfos.entrySet()) {
                        CacheConfigManager.getInstance().putApiCacheDo(api.getKey(), api.getValue());
                    }
                }
            } catch (Throwable e) {
                SdkLog.error(tag, "[updateApiCacheConfigs] parse api cache block " + entry.getKey() + " error ---" + e.toString());
            }
        }
    }

    /**
     * 从本地加载securityAppKey开关和验签开关设置
     */
    private void loadLocalSwitchSettings() {
        // Both lists are read from the config container under the current appKey.
        updateSecurityAppKeyApiList();
        updateValidateRespSignApiList();
        SdkLog.debug(tag, "initLoaclSwitchSetting succeed.");
    }

    /**
     * 开关和缓存策略初始化接口
     */
    public void init(){
        //暂停CacheConfigManager
        CacheConfigManager.getInstance().suspend();
        //注册开关actionName
        registerSwitchActionName();
        // Runs between suspend and resume of CacheConfigManager. Receivers are already registered
        // at this point, so a change broadcast after this point reruns this load through
        // ParseSwitchConfigTask.
        updateApiCacheConfigs();
        //应用CacheConfigManager
        CacheConfigManager.getInstance().resume();
        //加载本地化开关
        loadLocalSwitchSettings();
        //读取本地ApiConfigs
        loadLocalApiConfigs();
    }

    /**
     * 更新securityAppKey开关的接口
     */
    public void updateSecurityAppKeyApiList() {
        // Include names are added in lowercase, then exclude names are removed. The set is never
        // cleared here, so names accumulate across calls until excluded. Example: include
        // ["A.B","c"] with exclude ["a.b"] adds "c" and removes "a.b".
        SdkLog.debug(tag, "updateSecurityAppKeyApiList called");

        // The empty default makes a missing key skip the include step. A parse error there is
        // logged, and the exclude step still runs.
        String includeApis = ConfigContainer.getInstance().getConfig(MtopEnvironment.getInstance().getAppKey(), "mtopsdk_android_switch", "includeApiList", "");
        if (StringUtil2.isNotBlank(includeApis)) {
            try {
                List<String> includeApiList = JSON.parseArray(includeApis, String.class);
                if (includeApiList != null && !includeApiList.isEmpty()) {
                    for (String tmpApi : includeApiList) {
                        if (tmpApi != null) {
                            SwitchConfig.getInstance().getSecurityAppKeyApis().add(tmpApi.toLowerCase());
                        }
                    }
                    SdkLog.debug(tag, "parse and include security appkey apiList succeed");
                }

            } catch (Throwable e) {
                SdkLog.error(tag, "[updataSecurityAppKeyApiList]parse and include security appkey apiList error ---" + e.toString());
            }
        }

        String excludeApis = ConfigContainer.getInstance().getConfig(MtopEnvironment.getInstance().getAppKey(), "mtopsdk_android_switch", "excludeApiList", "");
        if (StringUtil2.isNotBlank(excludeApis)) {
            try {
                List<String> excludeApiList = JSON.parseArray(excludeApis, String.class);
                if (excludeApiList != null && !excludeApiList.isEmpty()) {
                    for (String tmpApi : excludeApiList) {
                        if (tmpApi != null) {
                            SwitchConfig.getInstance().getSecurityAppKeyApis().remove(tmpApi.toLowerCase());
                        }
                    }
                    SdkLog.debug(tag, "parse and exclude security appkey apiList succeed");
                }

            } catch (Throwable e) {
                SdkLog.error(tag, "[updataSecurityAppKeyApiList]parse and exclude security appkey apiList error ---" + e.toString());
            }
        }
    }

    /**
     * 更新需要强制验签的Api开关的接口
     */
    public void updateValidateRespSignApiList() {
        SdkLog.debug(tag, "updateValidateRespSignApiList called");
        try {
            String validateRespSignApis = ConfigContainer.getInstance().getConfig(MtopEnvironment.getInstance().getAppKey(), "mtopsdk_android_switch", "validateRespSignApiList", "");
            // The set is emptied before the blank check, so a blank or unparsable config leaves it
            // empty; unlike the appkey list, it is rebuilt on every call. Example: ["X",null]
            // yields {"x"}.
            Set<String> set = SwitchConfig.getInstance().getRespSignApis();
            if (!set.isEmpty()) {
                set.clear();
            }

            if (StringUtil2.isBlank(validateRespSignApis)) {
                return;
            }

            List<String> validateRespSignApiList = JSON.parseArray(validateRespSignApis, String.class);
            if (validateRespSignApiList != null && !validateRespSignApiList.isEmpty()) {
                for (String tmpApi : validateRespSignApiList) {
                    if (tmpApi != null) {
                        set.add(tmpApi.toLowerCase());
                   }
                }
                SdkLog.debug(tag, "[updateValidateRespSignApiList]parse and update validate response sign apiList succeed");
            }
        } catch (Throwable e) {
            SdkLog.error(tag, "[updateValidateRespSignApiList]parse and update validate response sign apiList error ---" + e.toString());
        }
    }

    /**
     * 更新运行时的ApiConfig，并异步存储到本地
     */
    public void storeApiConfig(ApiConfig apiConfig) {
        // Needs a non-null config and config version. A blank key built from name and version
        // skips it.
        if (apiConfig != null && apiConfig.configVersion != null) {
            String apiKey = StringUtil2.buildKey(apiConfig.apiName, apiConfig.apiVersion);
            if (!StringUtil2.isBlank(apiKey)) {
                // The runtime map is updated synchronously before the background write, so lookups
                // see the new config at once. If submitting fails, only the runtime copy remains.
                SwitchConfig.getInstance().putApiConfig(apiKey, apiConfig);
                if (SdkLog.isEnabled()) {
                    SdkLog.debug(tag, "[updataAndStoreApiConfig]updata runtime apiconfig,apiKey=" + apiKey + ",apiconfig=" + apiConfig.toString());
                }

                StoreApiConfigTask storeApiTask = new StoreApiConfigTask(this, apiConfig, apiKey);
                try {
                    NetworkThreadPool.getThreadPool().submit(storeApiTask);
                } catch (Exception e) {
                    SdkLog.error(tag, "submit storeApiConfigTask to ThreadPool error ---" + e.toString());
                }

            }
        }
    }

    final String getApiConfigStoreName() {
        // Example: app version "2.1" gives "ApiConfigStore2.1", and a null version gives
        // "ApiConfigStore".
        return MtopEnvironment.getInstance().getAppVersion() != null ? "ApiConfigStore" + MtopEnvironment.getInstance().getAppVersion() : "ApiConfigStore";
    }

    /**
     * 从本地存储读取ApiConfig
     */
    private void loadLocalApiConfigs() {
        // Entries are keyed by the api key StoreApiConfigTask used. Each is parsed on its own: a
        // bad entry is logged and skipped, and a null parse result is ignored.
        Map<String, String> apiconfigMap = LocalStore.getInstance().get(MtopEnvironment.getInstance().getContext(), getApiConfigStoreName());
        if (apiconfigMap != null && !apiconfigMap.isEmpty()) {
            for (Map.Entry<String, String> entry : apiconfigMap.entrySet()) {
              try{
                   ApiConfig apiConfig = JSON.parseObject(entry.getValue(), ApiConfig.class);
                  if (apiConfig != null) {
                     SwitchConfig.getInstance().putApiConfig(entry.getKey(), apiConfig);
                  }
              }catch(Exception e){
                  SdkLog.error(tag, "[initLocalApiConfigSetting] parse apiConfigStr from localStore error.---"+e.toString());
              }
            }
            SdkLog.debug(tag, "[initLocalApiConfigSetting]load  apiconfigs from localStore succeed.");
        }
    }
}
