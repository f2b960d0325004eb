package com.alibaba.securitysdk.util;

/**
 * SDK常量与登录状态. The session fields are reset by SDKGlobal.logoutAll and
 * ApplyDevice.failedGobackToLogin.
 */
public class SDKConsts {

	/**
	 * 证书下载服务名, sent as "service" with the certificate request.
	 */
	public static String strApplyService = "device.cert.apply";

	/**
	 * 合作方标识, sent and signed as "partner_id" with the certificate request.
	 */
	public static String strPartnerId = "mobile_sdk";

	/**
	 * 证书请求签名盐, appended to the sorted parameter string before its MD5 is taken.
	 */
	public static String strDSMd5Salt = "sdk-device-cert-salt";

	/**
	 * 证书文件目录, set by SDKDbHelper.init to the app's files directory.
	 */
	public static String strCertFilePath = "";

	/**
	 * 本机MAC地址, set by SDKGlobal.init.
	 */
	public static String strMac = "";

	public static String strUserId = "";
	public static String strUserToken = "";
	public static String strEmplyeeId = "";
	public static boolean bLogin = false;

	/**
	 * 手势密码已校验, set when the user is sent on to the start class.
	 */
	public static boolean bLocusCheck = false;
}
