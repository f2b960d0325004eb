/*
 * Keeps the SDK's login, token, gesture-password and device-id state as string key/value pairs in
 * the Security Guard dynamic data store, through one shared instance. init must run first. It
 * binds the context, fetches the store component that every get, put and remove goes through, and
 * sets the directory for certificate files. Booleans and numbers are saved as strings and parsed
 * back by their getters. The per-user .p12 certificate is written as encrypted bytes by
 * saveP12File and turned back into plain bytes by getP12File. removeData and removeAllData clear
 * two different sets of keys.
 */
package com.alibaba.securitysdk.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.util.Base64;
import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKDbHelper {
	private ContextWrapper mContextWrapper;
	/**
	 * Lazily created single instance that getInstance hands out and getCertFileName also reads.
	 */
	private static SDKDbHelper mSDKDbHelper;

	private static final String ACCESS_TOKEN = "SDK_ACCESS_TOKEN";
	private static final String REFRESH_TOKEN = "SDK_REFRESH_TOKEN";
	private static final String USER_ID = "SDK_USER_ID";
	private static final String EMPLOYEEID = "SDK_EMPLOYEEID";
	public static final String AUTH_TYPE = "AUTHTYPE";

	private static final String LAST_NAME = "SDK_LAST_NAME";
	private static final String AUTH_CODE = "SDK_AUTH_CODE";
	private static final String DEVICE_ID = "SDK_DEVICE_ID";
	private static final String IS_OWNER_SELF = "SDK_IS_OWNER_SELF";
	private static final String DEVICE_AUTHORIZED = "SDK_DEVICE_AUTHORIZED";
	private static final String LAST_SECAUTH_TIME = "LAST_SECAUTH_TIME";
	private static final String P12_PASSWORD = "SDK_P12_PASSWORD";
	private static final String IS_GOING_SECONDAUTH = "SDK_IS_GOING_SECONDAUTH";

	private static final String LAST_LOCUS_LOGINTIME = "SDK_LAST_LOCUS_LOGINTIME";
	private static final String SERVER_DIFF_TIME = "SDK_SERVER_DIFF_TIME";

	private static final String IS_OVERSEAS = "SDK_IS_OVERSEAS";

	private static final String LOCUS_PASSWORD = "SDK_LOCUS_PASSWORD";// 手势密码
	private static final String LOCUS_ERROR_NUM = "SDK_LOCUS_ERROR_NUM";// 手势密码错误次数
	private static final String LOCUS_CLOSE = "SDK_LOCUS_CLOSE";// 是否关闭手势密码
	private static final String LOCUS_NEED = "SDK_LOCUS_NEED";// 是否需要手势密码

	/**
	 * Every put, get and remove goes through this component. It is null until init runs, or after
	 * init if the manager returns none, and then those calls throw NullPointerException.
	 */
	private IDynamicDataStoreComponent mDdsComp;
	private SecurityGuardManager mSgManager;

	private SDKDbHelper() {
	}

	/**
	 * The first call creates the instance and later calls return that same one. It cannot store
	 * anything until init has run.
	 */
	public static SDKDbHelper getInstance() {
		if (mSDKDbHelper == null) {
			mSDKDbHelper = new SDKDbHelper();
		}
		return mSDKDbHelper;
	}

	public boolean init(ContextWrapper contextWrapper) {
		mContextWrapper = contextWrapper;

		mSgManager = SecurityGuardManager.getInstance(contextWrapper);
		mDdsComp = mSgManager.getDynamicDataStoreComp();

        // getCertFileName builds every certificate path from this directory, so the file methods
        // also need init to have run first.
        SDKConsts.strCertFilePath = mContextWrapper.getFilesDir().getAbsolutePath();

		// The result tells the caller whether the value accessors can be used at all.
		if (mDdsComp != null) {
			return true;
		} else {
			return false;
		}
	}
    
	public SecurityGuardManager getSecurityGuardManager(){
		return mSgManager;
	}
	
	public int putSecurityValue(String key, String val) {
		return mDdsComp.putString(key, val);
	}

	public String getSecurityValue(String key) {
		return mDdsComp.getString(key);
	}

	public void removeSecurityValue(String key) {
		mDdsComp.removeString(key);
	}

	/**
	 * Prefers the token from DeviceSecuritySDK. Otherwise it falls back to the id already saved
	 * under DEVICE_ID, or else builds and saves a new one, so later calls return the same value.
	 */
	public String getSecurityToken() {
		DeviceSecuritySDK sdk = DeviceSecuritySDK.getInstance(mContextWrapper);
		String strDeviceID = sdk.getSecurityToken();
		LogUtil.d(SDKGlobal.TAG, "strDeviceId: " + strDeviceID);

		// An empty token, or one equal to this fixed zero string, is not accepted as an id.
		if (StringUtils.isEmpty(strDeviceID)
				|| "000000000000000000000000".equals(strDeviceID)) {
			strDeviceID = mDdsComp.getString(DEVICE_ID);
			if (StringUtils.isEmpty(strDeviceID)) {
				// fall back to an id derived from the IMEI or build properties
				strDeviceID = "A_" + getDeviceIMeiID();
				// The generated id is saved at once, so the next call finds it in the store and
				// returns it instead of building it again.
				putDeviceID(strDeviceID);
			}
		} else {
			// A usable SDK token overwrites the saved id every time, so a fallback id is kept only
			// while the SDK returns nothing usable.
			putDeviceID(strDeviceID);
		}
		return strDeviceID;
	}

	public String getUMID() {
		return UmidStorageUtil.readUmid(mContextWrapper);
	}

	public String getDeviceIMeiID() {
		String strImei = null;
		TelephonyManager TelephonyMgr = (TelephonyManager) mContextWrapper
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A telephony id is used only if it has more than 10 characters. Anything shorter, or no
		// id at all, leads to the build-property form below.
		if (TelephonyMgr != null && TelephonyMgr.getDeviceId() != null
				&& TelephonyMgr.getDeviceId().length() > 10) {
			strImei = TelephonyMgr.getDeviceId();
		} else {
			// Builds a 15-character string: "35" followed by 13 digits, each the length of one
			// Build field modulo 10. For example, a BRAND of "google" (length 6) adds the digit 6.
			// getSecurityToken then prefixes it with "A_".
			strImei = "35" + (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10)
					+ (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10);
		}
		return strImei;
	}

	public void putDeviceID(String strDeviceID) {
		putSecurityValue(DEVICE_ID, strDeviceID);
	}

	public String getEmpId() {
		return getSecurityValue(EMPLOYEEID);
	}

	public String getAuthCode() {
		return getSecurityValue(AUTH_CODE);
	}

	/**
	 * Reads back the numeric code written by saveAuthType. A missing or blank value gives GESTURE,
	 * and a non-numeric one throws NumberFormatException.
	 */
	public SDKAuthActivity.AuthType getAuthType() {
		String type = getSecurityValue(AUTH_TYPE);
		if (!StringUtils.isBlank(type)) {
			return SDKAuthActivity.AuthType.valueOf(Integer.valueOf(type));
		} else {
			return SDKAuthActivity.AuthType.GESTURE;
		}
	}

	public String getUserId() {
		return getSecurityValue(USER_ID);
	}

	public void saveUserId(String userId) {
		putSecurityValue(USER_ID, userId);
	}

	public void saveAuthType(SDKAuthActivity.AuthType authType) {
		putSecurityValue(AUTH_TYPE, String.valueOf(authType.getCode()));
	}

	public void saveP12Password(String p12Password) {
		putSecurityValue(P12_PASSWORD, p12Password);
	}

	public String getP12Password() {
		return getSecurityValue(P12_PASSWORD);
	}

	public void saveGoingSecondAuth(String bGoingSecondAuth) {
		putSecurityValue(IS_GOING_SECONDAUTH, bGoingSecondAuth);
	}

	public String getGoingSecondAuth() {
		return getSecurityValue(IS_GOING_SECONDAUTH);
	}

	public void saveServerDiffTime(String diffTime) {
		putSecurityValue(SERVER_DIFF_TIME, diffTime);
	}

	public String getServerDiffTime() {
		return getSecurityValue(SERVER_DIFF_TIME);
	}

	public void setIsOwnerSelf(String isOwnerSelf) {
		putSecurityValue(IS_OWNER_SELF, isOwnerSelf);
	}

	/**
	 * Flags are stored as "true" or "false" strings, so a missing key reads as false here and in
	 * the other flag getters.
	 */
	public boolean isOwnerSelf() {
		return "true".equals(getSecurityValue(IS_OWNER_SELF));
	}

	public void setIsOverSeas(boolean isOverSea) {
		putSecurityValue(IS_OVERSEAS, (isOverSea ? "true" : "false"));
	}

	public boolean getIsOverSeas() {
		String isOverSeas = getSecurityValue(IS_OVERSEAS);
		return "true".equals(isOverSeas);
	}

	public void saveFocusPassword(String password) {
		putSecurityValue(LOCUS_PASSWORD, password);
	}

	public String getFocusPassword() {
		return getSecurityValue(LOCUS_PASSWORD);
	}

	public void setLocusErrorNum(int err) {
		putSecurityValue(LOCUS_ERROR_NUM, String.valueOf(err));
	}

	public String getIsNeedLocusPwd() {
		return getSecurityValue(LOCUS_NEED);
	}

	public void setIsNeedLocusPwd(boolean isNeedLocusPwd) {
		putSecurityValue(LOCUS_NEED, (isNeedLocusPwd ? "true" : "false"));
	}

	public String getIsLocusClose() {
		return getSecurityValue(LOCUS_CLOSE);
	}

	/**
	 * Closing the gesture lock also deletes the saved gesture password and error count, so
	 * getLocusErrorNum then returns 0. Reopening it leaves the other keys unchanged.
	 */
	public void setIsLocusClose(boolean isLocusClose) {
		putSecurityValue(LOCUS_CLOSE, (isLocusClose ? "true" : "false"));
		if (isLocusClose) {
			removeSecurityValue(LOCUS_ERROR_NUM);
			removeSecurityValue(LOCUS_PASSWORD);
		}
	}

	/**
	 * A blank or missing count reads as 0. A stored value that is not a number throws
	 * NumberFormatException.
	 */
	public int getLocusErrorNum() {
		String num = getSecurityValue(LOCUS_ERROR_NUM);
		if (!StringUtils.isBlank(num)) {
			return Integer.valueOf(num);
		} else {
			return 0;
		}
	}

	/**
	 * saveUserLoginInfo stores the user id that getCertFileName later uses to name the certificate
	 * file.
	 */
	public void saveUserLoginInfo(String userId, String empId, String authCode,
			String name) {
		putSecurityValue(USER_ID, userId);
		putSecurityValue(EMPLOYEEID, empId);
		putSecurityValue(AUTH_CODE, authCode);
		putSecurityValue(LAST_NAME, name);
	}

	/**
	 * In this class, this is the only place DEVICE_AUTHORIZED is set to "true", so
	 * isDeviceAuthorized turns true only after it runs.
	 */
	public void passSecondAuth(String accessToken, String refreshToken) {
		putSecurityValue(ACCESS_TOKEN, accessToken);
		putSecurityValue(REFRESH_TOKEN, refreshToken);
		putSecurityValue(DEVICE_AUTHORIZED, "true");
	}

	public String getAccessToken() {
		return getSecurityValue(ACCESS_TOKEN);
	}

	public String getRefreshToken() {
		return getSecurityValue(REFRESH_TOKEN);
	}

	/**
	 * With no saved time, this returns the current time, so now minus this value is about zero.
	 * getLastAuthSecTime returns 0 instead.
	 */
	public long getLastLocusLoginTime() {
		String lastTime = getSecurityValue(LAST_LOCUS_LOGINTIME);
		if (!StringUtils.isBlank(lastTime)) {
			return Long.valueOf(lastTime);
		} else {
			return System.currentTimeMillis();
		}
	}

	public String getLastName() {
		return getSecurityValue(LAST_NAME);
	}

	public boolean isDeviceAuthorized() {
		return "true".equals(getSecurityValue(DEVICE_AUTHORIZED));
	}

	@SuppressLint("SimpleDateFormat")
	public void setLastLocusLoginTime() {
		putSecurityValue(LAST_LOCUS_LOGINTIME,
				String.valueOf(System.currentTimeMillis())); // 默认使用时间戳
	}

	public void setLastAuthSecTime() {
		putSecurityValue(LAST_SECAUTH_TIME,
				String.valueOf(System.currentTimeMillis()));
	}

	public long getLastAuthSecTime() {
		String strlastAuthSecTime = getSecurityValue(LAST_SECAUTH_TIME);
		if (StringUtils.isEmpty(strlastAuthSecTime)) {
			return 0;
		} else {
			return Long.valueOf(strlastAuthSecTime);
		}
	}

	/**
	 * Passes the base64 text through dynamicEncrypt and base64-decodes the result. The file
	 * therefore holds encrypted bytes, stored under the current user id's file name.
	 */
	public void saveP12File(String base64String) throws IOException {
		byte[] byterequestCert = Base64
				.decodeFast(mSgManager.getDynamicDataEncryptComp()
						.dynamicEncrypt(base64String));

		String fileName = getCertFileName();
		File file = new File(fileName);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(byterequestCert, 0, byterequestCert.length);
		} finally {
			out.close();
		}
	}

	/**
	 * Reverses saveP12File: re-encodes the file bytes as base64, decrypts that text, and decodes
	 * it to the plain certificate bytes. Any exception, such as a missing file, is printed and the
	 * method returns null.
	 */
	public InputStream getP12File() {
		String fileName = getCertFileName();
		FileInputStream is = null;
		try {
			File file = new File(fileName);
			is = new FileInputStream(file);
			byte[] byterequestCert = new byte[(int) file.length()];
			is.read(byterequestCert);
			is.close();
			String privateKey = android.util.Base64.encodeToString(
					byterequestCert, android.util.Base64.DEFAULT);
			String decryptString = mSgManager.getDynamicDataEncryptComp()
					.dynamicDecrypt(privateKey);
			byte[] byteKey = Base64.decodeFast(decryptString);
			InputStream dataJks = new ByteArrayInputStream(byteKey);
			return dataJks;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The path is strCertFilePath, a separator, the current user id, and ".p12". A different saved
	 * user id therefore points to a different file.
	 */
	public String getCertFileName() {
		SDKDbHelper dbHelper = SDKDbHelper.getInstance();
		String userId = dbHelper.getUserId();
		String fileName = SDKConsts.strCertFilePath + File.separator + userId
				+ ".p12";
		return fileName;
	}

	/**
	 * Logs the user out but keeps the device authorization, owner flag, .p12 password, server time
	 * difference, gesture keys and the certificate file.
	 */
	public void removeData() {
		removeSecurityValue(USER_ID);
		removeSecurityValue(EMPLOYEEID);
		removeSecurityValue(LAST_LOCUS_LOGINTIME);
		removeSecurityValue(AUTH_TYPE);
		removeSecurityValue(AUTH_CODE);
		removeSecurityValue(ACCESS_TOKEN);
		removeSecurityValue(REFRESH_TOKEN);
		removeSecurityValue(LAST_NAME);
		removeSecurityValue(LAST_SECAUTH_TIME);
		removeSecurityValue(IS_OVERSEAS);
	}

	public void removeAllData() {
		// The path has to be built before USER_ID is removed, because getCertFileName reads the
		// user id to name the file.
		File file = new File(getCertFileName());
		removeSecurityValue(USER_ID);
		removeSecurityValue(EMPLOYEEID);
		removeSecurityValue(AUTH_CODE);
		removeSecurityValue(AUTH_TYPE);
		removeSecurityValue(ACCESS_TOKEN);
		removeSecurityValue(REFRESH_TOKEN);
		removeSecurityValue(LAST_NAME);
		removeSecurityValue(IS_OWNER_SELF);
		removeSecurityValue(DEVICE_AUTHORIZED);
		removeSecurityValue(P12_PASSWORD);
		removeSecurityValue(LAST_LOCUS_LOGINTIME);
		removeSecurityValue(SERVER_DIFF_TIME);
		removeSecurityValue(LAST_SECAUTH_TIME);
		removeSecurityValue(IS_OVERSEAS);
		removeSecurityValue(LOCUS_ERROR_NUM);
		removeSecurityValue(LOCUS_PASSWORD);
		removeSecurityValue(LOCUS_CLOSE);

		// Deletes the current user's certificate only after all the keys are cleared. LOCUS_NEED,
		// IS_GOING_SECONDAUTH and DEVICE_ID are left in the store.
		if (file.exists()) {
			file.delete();
		}
	}

}
