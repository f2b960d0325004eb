/*
 * Single process-wide holder for the SDK settings: context, app key, ttid, device id, environment
 * mode, signer and unit data, mostly in volatile fields so any thread sees the latest set. init
 * stores the context and reads the app version. The setters are called one by one with no order
 * enforced. The gateway address is rebuilt from ServerConfig.host on every call, so a change to
 * that host takes effect on the next request. getCacheName derives from the current app key.
 */
package mtopsdk.mtop.env;

import android.content.Context;

import com.alibaba.work.android.define.ServerConfig;

import mtopsdk.mtop.common.EnvironmentType;
import mtopsdk.mtop.unit.ApiUnit;
import mtopsdk.mtop.unit.UserUnit;
import mtopsdk.security.SecuritySign;

/**
 * Mtop的全局环境: context, appKey, ttid, device id, environment mode, signer and the gateway
 * address.
 * <p>
 * The gateway is the app's server setting (ServerConfig, system property "aliwork.server") plus
 * "/gw/": requests go to {gateway}{api}/{v}/.
 */
public class MtopEnvironment {

	private static final MtopEnvironment instance = new MtopEnvironment();

	private volatile Context context;
	/**
	 * The starting value is read from ServerConfig when the class loads; setAppKey replaces it.
	 */
	private volatile String appKey = ServerConfig.appKey;
	private volatile String ttid;
	private volatile String deviceId;
	private volatile String appVersion;
	/**
	 * The environment starts as ONLINE until setEnvMode is called.
	 */
	private volatile EnvironmentType envMode = EnvironmentType.ONLINE;
	private volatile SecuritySign securitySign;
	private volatile String securityAppKey;
	private volatile UserUnit userUnit;
	private volatile ApiUnit apiUnit;

	/** 0 online, 2 daily: the value the signer is set up with. */
	private int envValue = 0;
	/**
	 * Neither this value nor envValue has a setter, so both stay fixed.
	 */
	private int sandboxEnvValue = 2;

	private MtopEnvironment() {
	}

	public static MtopEnvironment getInstance() {
		return instance;
	}

	/**
	 * Keeps the application context, and reads the app version from the package.
	 */
	public void init(Context context) {
		if (context == null) {
			return;
		}
		// The application context is preferred so a shorter-lived context is not held, and the
		// given one is used if it returns null.
		Context appContext = context.getApplicationContext();
		this.context = appContext != null ? appContext : context;
		try {
			// Any failure, such as the package not being found, leaves the version null instead of
			// throwing.
			appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = null;
		}
	}

	/**
	 * 网关地址, ending with "/".
	 */
	public String getGatewayUrl() {
		// A host h gives "h/gw/". No slash check is made, so a host ending in "/" yields "//gw/".
		return ServerConfig.host + "/gw/";
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getTtid() {
		return ttid;
	}

	public void setTtid(String ttid) {
		this.ttid = ttid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public EnvironmentType getEnvMode() {
		return envMode;
	}

	public void setEnvMode(EnvironmentType envMode) {
		this.envMode = envMode;
	}

	public int getEnvValue() {
		return envValue;
	}

	public int getSandboxEnvValue() {
		return sandboxEnvValue;
	}

	public SecuritySign getSecuritySign() {
		return securitySign;
	}

	public void setSecuritySign(SecuritySign securitySign) {
		this.securitySign = securitySign;
	}

	public String getSecurityAppKey() {
		return securityAppKey;
	}

	public void setSecurityAppKey(String securityAppKey) {
		this.securityAppKey = securityAppKey;
	}

	public UserUnit getUserUnit() {
		return userUnit;
	}

	public void setUserUnit(UserUnit userUnit) {
		this.userUnit = userUnit;
	}

	public ApiUnit getApiUnit() {
		return apiUnit;
	}

	public void setApiUnit(ApiUnit apiUnit) {
		this.apiUnit = apiUnit;
	}

	/**
	 * 离线请求缓存的名字
	 */
	public String getCacheName() {
		// Example: app key "k" gives "mtopsdk_offline_k", and a null app key gives
		// "mtopsdk_offline_null".
		return "mtopsdk_offline_" + appKey;
	}
}
