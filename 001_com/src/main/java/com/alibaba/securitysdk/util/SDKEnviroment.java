package com.alibaba.securitysdk.util;

/**
 * 环境配置: the app code, the keys the requests are encrypted and signed with, and the service
 * urls of the selected environment.
 * <p>
 * Every environment reaches the sign-in server over https at SERVICE_ROOT, whose certificate
 * the SDK pins (TokenTrustManager, raw/login).
 */
public class SDKEnviroment {

	/**
	 * 服务端用于区分不同App的标识, replaced by AlilangSDK.setAppCode.
	 */
	public static String m_strAppCode = "work_android";

	/**
	 * 登录密码加密密钥 (Blowfish/CFB64/NoPadding). Its first 8 characters are the IV, so it must
	 * be at least 8 characters long.
	 */
	public static String m_strBlowFishKey = "sdkBlowfishKey16";

	/**
	 * 请求签名盐, the first part of the "md5Salt|appCode|account" sign key.
	 */
	public static String m_strMd5Salt = "sdk-request-md5-salt";

	/**
	 * Where the sign-in services live.
	 */
	private static final String SERVICE_ROOT = "https://sdk-vendor.example/sdk";

	private static SDKEnviroment mInstance = null;
	private static Enviroment mEnviroment = Enviroment.DAILY;

	public String m_strBucSsoLoginUrl;
	public String m_strBucSsoAutoLoginUrl;
	public String m_strBucLogoutUrl;
	public String m_strBucSsoSyncTimeUrl;
	public String m_strSendPhoneCodeUrl;
	public String m_strAuthValidateUrl;
	public String m_strGetAccessTokenUrl;
	public String m_strRenewAccessTokenUrl;
	public String m_strCertDownloadUrl;

	private SDKEnviroment(Enviroment env) {
		String root = SERVICE_ROOT;
		m_strBucSsoLoginUrl = root + "/sso/login.json";
		m_strBucSsoAutoLoginUrl = root + "/sso/autoLogin.json";
		m_strBucLogoutUrl = root + "/sso/logout.json";
		m_strBucSsoSyncTimeUrl = root + "/sso/syncTime.json";
		m_strSendPhoneCodeUrl = root + "/auth/sendPhoneCode.json";
		m_strAuthValidateUrl = root + "/auth/validate.json";
		m_strGetAccessTokenUrl = root + "/token/get.json";
		m_strRenewAccessTokenUrl = root + "/token/renew.json";
		m_strCertDownloadUrl = root + "/device/cert.json";
	}

	/**
	 * Before setEnvironment, the DAILY urls are returned.
	 */
	public static synchronized SDKEnviroment getInstance() {
		if (mInstance == null) {
			mInstance = new SDKEnviroment(mEnviroment);
		}
		return mInstance;
	}

	/**
	 * Selects the environment and rebuilds the urls. A null env keeps the current one.
	 */
	public static synchronized void setEnvironment(Enviroment env) {
		if (env != null) {
			mEnviroment = env;
		}
		mInstance = new SDKEnviroment(mEnviroment);
	}

	/**
	 * 运行环境. ONLINE turns off debug output (see SDKGlobal.init); DAILY keeps it on.
	 */
	public enum Enviroment {
		ONLINE, DAILY
	}

	/**
	 * 密码模式: which local password the user sets after signing in. NONE asks for none.
	 */
	public enum PasswordMode {
		NONE, ALL, GESTURE, HANDWRITE
	}

	/**
	 * 手写密码识别等级, passed to the signature view as its level code.
	 */
	public enum PasswordLevel {
		LOW(0), MIDDLE(1), HIGH(2);

		private int mCode;

		private PasswordLevel(int code) {
			this.mCode = code;
		}

		public int getCode() {
			return mCode;
		}
	}

	/**
	 * 密码相关配置. The default lets the user pick a gesture or a handwritten password, at the
	 * middle level.
	 */
	public static class PasswordConfig {
		private PasswordMode mMode = PasswordMode.ALL;
		private PasswordLevel mLevel = PasswordLevel.MIDDLE;

		public PasswordConfig() {
		}

		public PasswordMode getMode() {
			return mMode;
		}

		public PasswordLevel getLevel() {
			return mLevel;
		}
	}
}
