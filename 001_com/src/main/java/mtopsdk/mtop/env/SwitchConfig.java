/*
 * Answers SDK feature switches by combining local static defaults with remote values from the
 * mtopsdk_android_switch config group, and keeps per-API lookups for security app key APIs,
 * response-sign APIs and ApiConfig objects. Most getters reread the remote value on each call, so
 * a remote change applies on the next call. Numeric getters store a parsed remote value in their
 * static field, and it stays until a newer valid value arrives. isSpdyUseSsl ties these together:
 * per-API config first, then a random percentage rollout.
 */
package mtopsdk.mtop.env;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.SwitchConfigUtil;
import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.common.EnvironmentType;
import mtopsdk.mtop.config.ApiConfig;

public class SwitchConfig {
	private static final String TAG = "mtopsdk.SwitchConfig";
	private static final String MTOPSDKConfigV4 = "mtopsdk_android_switch";

	private static final SwitchConfig instance = new SwitchConfig();
	private static boolean    spdyEnabled        = true;
	public static boolean     enableSsl           = true;
	private static int        gzipThreshold      =1024;
	private static long       apiLockInterval    =10;
	private static boolean    unitEnabled        = true;
	private static boolean    propertyEnabled    = false;

	/**
	 * Entries are stored lowercased and HashSet.contains is case-sensitive, so isSecurityAppKeyApi
	 * matches only lowercase API keys.
	 */
	private static Set<String> securityAppKeyApis   = new HashSet<String>();

	/**
	 * Hashtable synchronizes each get and put, so putApiConfig and getApiConfig may be called from
	 * different threads.
	 */
	private static Hashtable<String, ApiConfig> apiConfigs      = new Hashtable<String, ApiConfig>();

	/**
	 * Starts empty and no code in this class adds to it, so isValidateRespSignApi is false until a
	 * caller adds entries through getRespSignApis.
	 */
	private static Set<String> respSignApis = new HashSet<String>();

	static {
		securityAppKeyApis.add("mtop.wlp.award.doAwardCustom$1.0".toLowerCase());
		securityAppKeyApis.add("mtop.taobao.aplatform.new.securySet$1.0".toLowerCase());

		securityAppKeyApis.add("mtop.taobao.ferrari.game.solitaire$1.0".toLowerCase());
		securityAppKeyApis.add("mtop.taobao.ferrari.game.chest$1.0".toLowerCase());
	}

    private SwitchConfig() {

    }

    public static SwitchConfig getInstance(){
        return instance;
    }

	public boolean isSpdyEnabled() {
		// Both the local flag and the remote value, which defaults to "true", must allow SPDY;
		// this comparison is case-sensitive, unlike the one in isUnitEnabled.
		String spdySwitchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "enableSpdy", "true");
		SdkLog.debug(TAG, "remote spdySwitchConfig=" + spdySwitchConfig);
		boolean remoteSpdySwitch = "true".equals(spdySwitchConfig);
		return (spdyEnabled && remoteSpdySwitch);
	}

	public int getGzipThreshold(){
		String gzipThresholdSwitchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "gzipThresHold", null);
		// A blank remote value keeps the current threshold, and an unparsable one is logged and
		// also keeps it, so "abc" leaves 1024 the first time.
		if(StringUtil2.isNotBlank(gzipThresholdSwitchConfig)){
			try {
				gzipThreshold = Integer.parseInt(gzipThresholdSwitchConfig);
			}catch (Exception e){
				SdkLog.error(TAG, "parse gzipThresholdSwitchConfig error,gzipThresholdSwitchConfig=" + gzipThresholdSwitchConfig);
			}
		}
		SdkLog.debug(TAG, "gzipThresholdSwitch=" + gzipThreshold);
		return gzipThreshold;
	}

	public long getApiLockInterval(){
		String apiLockIntervalConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "apiLockInterval", null);
		if(StringUtil2.isNotBlank(apiLockIntervalConfig)){
			try {
				apiLockInterval = Long.parseLong(apiLockIntervalConfig);
			}catch (Exception e){
				SdkLog.error(TAG, "parse apiLockIntervalConfig error,apiLockIntervalConfig=" + apiLockIntervalConfig);
			}
		}
		SdkLog.debug(TAG, "apiLockInterval=" + apiLockInterval);
		return apiLockInterval;
	}

	public int getPercentSpdySsl(){
		// The default "5" gives SSL on about 5 of every 100 calls when no per-API switch decides.
		String switchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "percentSpdySsl", "5");
		SdkLog.debug(TAG, "percentSpdySsl=" + switchConfig);
		if(StringUtil2.isNotBlank(switchConfig)){
			return StringUtil2.toInt(switchConfig);
		}
		return 5;
	}

	public boolean isSpdyUseSsl(String apiKey){
		if(!enableSsl || StringUtil2.isBlank(apiKey)){
			return false;
		}
		ApiConfig apiConfig = SwitchConfig.getInstance().getApiConfig(apiKey);
		// A per-API config decides only when it has a configVersion and its ssl item is "true" or
		// "false" in any case; any other value falls through to the percentage.
		if (apiConfig != null && StringUtil2.isNotBlank(apiConfig.configVersion)) {
			String sslSwitch = apiConfig.getConfigItem("ssl");
			if("true".equalsIgnoreCase(sslSwitch)){
				if (SdkLog.isEnabled()) SdkLog.debug(TAG, "[isSpdyUseSsl]" + "apiKey=" + apiKey + ",sslSwitch=ture");
				return true;
			}else if("false".equalsIgnoreCase(sslSwitch)){
				if (SdkLog.isEnabled()) SdkLog.debug(TAG, "[isSpdyUseSsl]" + "apiKey=" + apiKey + ",sslSwitch=false");
				return false;
			}
		}
		int percentSpdySsl = getPercentSpdySsl();
		// Math.random()*100 lies in [0,100), so with percent 5 a draw of 3.2 gives true and 5.0
		// gives false; percent 0 never gives true and 100 always does.
		double random = Math.random()*100;
		if (random < percentSpdySsl) {
			if (SdkLog.isEnabled()) SdkLog.debug(TAG, "[isSpdyUseSsl]" + "apiKey=" + apiKey + ";percent="+percentSpdySsl+";random="+random);
		} else {
			return false;
		}
		return true;
	}

	public boolean isUnitEnabled() {
		String unitSwitchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "enableUnit", "true");
		SdkLog.debug(TAG, "remote unitSwitchConfig=" + unitSwitchConfig);
		boolean remoteUnitSwitch = "true".equalsIgnoreCase(unitSwitchConfig);
		return unitEnabled && remoteUnitSwitch;
	}

	public boolean isCacheEnabled() {
        String cacheSwitchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "enableCache", "true");
        SdkLog.debug(TAG, "remote cacheSwitchConfig=" + cacheSwitchConfig);
        return "true".equalsIgnoreCase(cacheSwitchConfig);
    }

	public boolean isPropertyEnabled() {
		String mtopsdkPropertySwitchConfig = SwitchConfigUtil.getConfig(MTOPSDKConfigV4, "enableProperty", "false");
        SdkLog.debug(TAG, "remote mtopsdkPropertySwitchConfig=" + mtopsdkPropertySwitchConfig);
        boolean remotePropertySwitch = "true".equalsIgnoreCase(mtopsdkPropertySwitchConfig);
        // A remote "true" wins; otherwise the local flag, false by default, decides, so the remote
        // switch can only turn the feature on.
        return remotePropertySwitch ? true : propertyEnabled;
    }

	public Set<String> getSecurityAppKeyApis() {
		return securityAppKeyApis;
	}

	public boolean isSecurityAppKeyApi(String apiKey) {
		// Only non-blank keys can match, and only while a security app key is set and the
		// environment is ONLINE or PREPARE; every other case returns false.
		if (StringUtil2.isNotBlank(apiKey) && StringUtil2.isNotBlank(MtopEnvironment.getInstance().getSecurityAppKey())) {
			int env = MtopEnvironment.getInstance().getEnvMode().getValue();
			if (EnvironmentType.ONLINE.getValue() == env || EnvironmentType.PREPARE.getValue() == env) {
				try {
					return securityAppKeyApis.contains(apiKey);
				} catch (Throwable e) {
					SdkLog.error(TAG, "[isSecurityAppKeyApi] decideSecurityApi error. apiKey=" + apiKey, e);
				}
			}
		}
		return false;
	}

	public ApiConfig getApiConfig(String apiKey) {
		return (StringUtil2.isBlank(apiKey) ? null : apiConfigs.get(apiKey));
	}

	public void putApiConfig(String apiKey, ApiConfig apiConfig) {
		if (!StringUtil2.isBlank(apiKey) && apiConfig != null) {
			apiConfigs.put(apiKey, apiConfig);
		}
	}

	/**
	 * Returns the live set rather than a copy, so callers add or remove APIs through it.
	 */
	public Set<String> getRespSignApis() {
		return respSignApis;
	}

	public boolean isValidateRespSignApi(String apiKey) {
		try {
			return respSignApis.contains(apiKey);
		} catch (Throwable e) {
			SdkLog.error(TAG, "[isValidateRespSignApi] check isValidateRespSignApi error. apiKey=" + apiKey, e);
		}
		return false;
	}
}
