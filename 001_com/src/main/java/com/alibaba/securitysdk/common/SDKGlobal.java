/*
 * Holds the SDK's process-wide state. One lazily created instance keeps the context, start class
 * and password configuration passed to init, which must run first because most other methods read
 * mContextWrapper or mConfig. Persistent flags, tokens and the server time offset live in
 * SDKDbHelper, and this class reads and writes them there instead of keeping copies. Network work
 * (time sync, certificate download, token renewal, logout) goes through SDKServiceManager, which
 * is initialized before each such call. Logging out clears the database, the per-user certificate
 * file and the static session fields in SDKConsts, then opens the login screen.
 */
package com.alibaba.securitysdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.broadcast.SDKLocalBroadcastManager;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.HttpClientFactory;
import com.alibaba.securitysdk.http.HttpServiceClientSync;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.model.Certificate;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.SDKEnviroment.Enviroment;
import com.alibaba.securitysdk.util.SDKEnviroment.PasswordConfig;
import com.alibaba.securitysdk.util.SDKEnviroment.PasswordMode;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.http.DefaultUrlRequestService;
import com.taobao.securityjni.GlobalInit;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SDKGlobal {

	public static String TAG = "alilang_sdk";
    /**
     * The quotes are part of the value because WifiInfo.getSSID wraps a UTF-8 network name in
     * double quotes, so isInSetup compares against the quoted form.
     */
    private static final String ALILANG_SETUP = "\"alilang-setup\"";
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static SDKGlobal mInstance = null;
	/**
	 * 安全SDK版本号
	 */
	private String mVersion = "1.0.0";
	/**
	 * Assigned only by init; getMac, getDeviceIMeiID, downloadCertificate and the logout path all
	 * dereference it, so they depend on init having reached this assignment.
	 */
	private ContextWrapper mContextWrapper;
    private Class<?> mStartClass;
    /**
     * Read by isNeedLocusPwd and updateLocusPwd, where mode NONE turns the pattern password off
     * regardless of the stored flag.
     */
    private PasswordConfig mConfig;
	

	private SDKGlobal() {

	}

	public static SDKGlobal getInstance() {
		if (mInstance == null) {
			mInstance = new SDKGlobal();
		}

		return mInstance;
	}
	
	/**
	 * Returns false without touching state when the context or start class is null, and false when
	 * any later step throws; fields assigned before such a failure stay set. A null env falls back
	 * to DAILY. The database is initialized before its flag is read at the end, and the context is
	 * stored before getMac reads it.
	 */
	public boolean init(ContextWrapper contextWrapper, Enviroment env,Class<?> startClass, PasswordConfig config) {
	    if(contextWrapper==null || startClass == null)
	        return false;
	    
	    try{
    	    if(env==null) {
    	        env = Enviroment.DAILY;
    	    }
    	    
    		this.mContextWrapper = contextWrapper;
    		this.mStartClass = startClass;
    		this.mConfig = config;
    		SDKDbHelper.getInstance().init(mContextWrapper);
    		SecurityGuardManager.getInitializer().initialize(mContextWrapper);
    		
    		// ONLINE passes 0 and turns off exception output and debug logging; every other
    		// environment passes 1 and turns both on.
    		if(env == Enviroment.ONLINE) {
    		    DeviceSecuritySDK.getInstance(contextWrapper).setEnvironment(0);
    	        GlobalInit.setEnableOutPutExpInfo(false);
    	        LogUtil.DEBUG = false;
    	    } else {
    	        DeviceSecuritySDK.getInstance(contextWrapper).setEnvironment(1);
    	        GlobalInit.setEnableOutPutExpInfo(true);
    	        LogUtil.DEBUG = true;
    	    }
    		
    		DeviceSecuritySDK.getInstance(contextWrapper).init(new DefaultUrlRequestService());
    		SDKEnviroment.setEnvironment(env);
    		SDKLogUtil.init(contextWrapper);
    		// getMac reads mContextWrapper, so this must come after the assignment above; the
    		// result is cached in SDKConsts for other code.
    		SDKConsts.strMac = getMac();
    		
    		// Only when no value is stored yet is the pattern password marked as needed; a stored
    		// "true" or "false" is left as it is.
    		if(StringUtils.isEmpty(SDKDbHelper.getInstance().getIsNeedLocusPwd())) {
    		    SDKDbHelper.getInstance().setIsNeedLocusPwd(true);
    		}
    		
    		return true;
	    } catch(Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	}
	
	public void setAppCode(String appCode) {
	    if(StringUtils.isNotEmpty(appCode))
	        SDKEnviroment.m_strAppCode = appCode;
	}
	
	public void setStartClass(Class<?> startClass) {
		this.mStartClass = startClass;
	}
	
	public void setmIsNeedLocusPwd(boolean isNeedLocusPwd) {
		SDKDbHelper.getInstance().setIsNeedLocusPwd(isNeedLocusPwd);
	}
	
	public boolean isNeedLocusPwd() {
		String strIsNeed = SDKDbHelper.getInstance().getIsNeedLocusPwd();
		// The flag is stored as text, so only the exact string "true" counts, and even then the
		// result is false when the configured mode is NONE.
		return "true".equals(strIsNeed) && mConfig.getMode() != PasswordMode.NONE;
	}
	
	/**
	 * Does nothing when the requested state already matches the stored one; otherwise it only
	 * launches the auth screen for closing or opening, and the stored flag is not written here.
	 */
	public void setIsLocusClose(Context context, boolean isLocusClose) {
	    if(isLocusClose != isLocusClose()) {
	        if(isLocusClose) {
	            SDKAuthActivity.launchForCloseIdentify(context);
	        } else {
                SDKAuthActivity.launchForOpenIdentify(context);
	        }
	    }
	}
	
	public boolean isLocusClose() {
	    boolean isClose = "true".equals(SDKDbHelper.getInstance().getIsLocusClose());
	    return isClose;
	}
	
	/**
	 * Tries the Wi-Fi connection info first, then the first interface with a non-empty hardware
	 * address, writing each byte as two uppercase hex digits joined by colons, e.g. bytes 0x0A,
	 * 0x1B give "0A:1B". An empty result, or one longer than the 17 characters of
	 * "02:00:00:00:00:00", is replaced by that fixed string.
	 */
	public String getMac() {
		String strMacAddr = null;
		WifiManager wifi = (WifiManager) mContextWrapper.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		strMacAddr = info.getMacAddress();
		
		if (StringUtils.isEmpty(strMacAddr)) {
			try {
				List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface networkInterface : interfaces) {
					if (null != networkInterface) {
						byte[] addr = networkInterface.getHardwareAddress();
						if (null != addr) {
							StringBuilder buf = new StringBuilder();
							for (byte b:addr) 
								buf.append(String.format("%02X:", b));
							// A zero-length address leaves the buffer empty, so the loop moves to
							// the next interface instead of returning an empty string.
							if (buf.length()>0) {
								// Drops the colon appended after the last byte.
								buf.deleteCharAt(buf.length()-1);
								strMacAddr = buf.toString();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (StringUtils.isEmpty(strMacAddr)) {
			strMacAddr = "02:00:00:00:00:00";
		} else {
			if(strMacAddr.length() > "02:00:00:00:00:00".length())
				strMacAddr = "02:00:00:00:00:00";
		}

        return strMacAddr;
    }

	
	public String getVersion() {
		return mVersion;
	}

    public ContextWrapper getContextWrapper() {
        return mContextWrapper;
    }

    public Class<?> getStartClass() {
        return mStartClass;
    }
    
    public PasswordConfig getPasswordConfig() {
        return mConfig;
    }
    
    /**
     * Adds the stored server-minus-client offset in milliseconds, e.g. a stored "-1500" with a
     * local clock of 1000000 gives 998500. With no stored offset the local clock is returned as
     * is; a non-numeric stored value makes Long.valueOf throw.
     */
    public long getFixedClientTime() {
    	String strDiffMillSecond = SDKDbHelper.getInstance().getServerDiffTime();
    	if(StringUtils.isNotEmpty(strDiffMillSecond)) {
    		return System.currentTimeMillis() + Long.valueOf(strDiffMillSecond);
    	} else {
    		return System.currentTimeMillis();
    	}
    }
    
    /**
     * The reply arrives asynchronously and only success writes a new offset, so getFixedClientTime
     * keeps using the previous offset until then.
     */
    public void asyncDoSyncTime() {
    	SDKServiceManager.init();
    	SDKServiceManager.getAuthService().syncTime(new DefaultCallbackImpl<Long>(mContextWrapper){	
			@Override
			public void onSuccess(Long strSeverTime) {
				long lServerTime = strSeverTime;
				long lCurrentTime = new Date().getTime();
				// Offset is taken against the local clock at the moment the reply is handled, so
				// network delay is folded into it.
				long lDiffTime = lServerTime - lCurrentTime;
        		SDKDbHelper.getInstance().saveServerDiffTime(String.valueOf(lDiffTime));
			}	
    	});
    	
    }
    
    /**
     * Uses the telephony device ID only when it is longer than 10 characters. Otherwise builds a
     * 15-digit string: "35" followed by the last digit of the length of each of 13 Build fields,
     * e.g. a MODEL 12 characters long contributes 2; the same build values always give the same
     * string.
     */
    public String getDeviceIMeiID() {
        TelephonyManager tm = (TelephonyManager) mContextWrapper.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm!=null&&null!=tm.getDeviceId()&&tm.getDeviceId().length()>10) {
        	return tm.getDeviceId();
        } else {
	        //当无法获取IMEI时，以各个平台固定值模拟
	        StringBuffer bufIDBase = new StringBuffer();
	        bufIDBase.append("35");
	        bufIDBase.append((Build.BOARD.length() % 10));
	        bufIDBase.append((Build.BRAND.length() % 10));
	        bufIDBase.append((Build.CPU_ABI.length() % 10));
	        bufIDBase.append((Build.DEVICE.length() % 10));
	        bufIDBase.append((Build.DISPLAY.length() % 10));
	        bufIDBase.append((Build.HOST.length() % 10));
	        bufIDBase.append((Build.ID.length() % 10));
	        bufIDBase.append((Build.MANUFACTURER.length() % 10));
	        bufIDBase.append((Build.MODEL.length() % 10));
	        bufIDBase.append((Build.PRODUCT.length() % 10));
	        bufIDBase.append((Build.TAGS.length() % 10));
	        bufIDBase.append((Build.TYPE.length() % 10));
	        bufIDBase.append((Build.USER.length() % 10));
	        return bufIDBase.toString();
        }
    }
    
    /**
     * Collects the user ID, security token, umid, MAC, a "BRAND_MODEL" device name, the OS release
     * and the access token, then passes them to the certificate service; the outcome goes only to
     * the given callback.
     */
    public void downloadCertificate(DefaultCallbackImpl<Certificate> callback) {
    	String sAppUserId = SDKDbHelper.getInstance().getUserId();
		String sAppUserToken = SDKDbHelper.getInstance().getSecurityToken();
		String sUmid = UmidStorageUtil.readUmid(mContextWrapper);
		String sMac = getMac();
		String deviceName = Build.BRAND +"_"+ Build.MODEL;
		String systemVersion = Build.VERSION.RELEASE;
		String accessToken = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.init();
		SDKServiceManager.getCertificateService().downloadCertificate(accessToken, SDKConsts.strApplyService, sMac, systemVersion, deviceName, sAppUserId, sAppUserToken, sUmid, callback);
    }
    
    /**
     * The logout request is sent only after the access token refresh succeeds with a non-empty
     * token. The local data is removed by delAndGoLogin, not here.
     */
    public void asyncDoLogout(final String strLoginName,final String strSecurityToken, final String strDevToken, final String strDelFlag) {
    	final DefaultCallbackImpl<AuthToken> callback = new DefaultCallbackImpl<AuthToken>() {
			@Override
    		public void onSuccess(AuthToken authToken) {
				// delAndGoLogin has already removed the local data; a sign-in made since stays.
			}
    	};
    	
		refreshAccessToken(new DefaultCallbackImpl<AccessToken>() {
						@Override
						public void onSuccess(AccessToken authToken) {
							String strAccessToken = authToken.getAccessToken();
							if (StringUtils.isNotEmpty(strAccessToken)) {
								SDKServiceManager.getAuthService().bucLogout(strLoginName, strAccessToken, strSecurityToken, strDevToken, strDelFlag, callback);
							}
						}	
			});
    }
    
    /**
     * Reads the user ID, security token and umid before delAndGoLogin clears storage, since the
     * asynchronous logout request is built from these captured values. The delete flag is "Y" only
     * when isAlilang matches the running package.
     */
    public void appLogout(Context context, boolean isLogoutBroadcast) {
    	String strLoginName = SDKDbHelper.getInstance().getUserId();
    	final String strSecurityToken = SDKDbHelper.getInstance().getSecurityToken();
    	String strDevToken = UmidStorageUtil.readUmid(mContextWrapper);
    	String strDelFlag = isAlilang(context) ? "Y" : "N";
    	asyncDoLogout(strLoginName, strSecurityToken, strDevToken, strDelFlag);
        delAndGoLogin(context, isLogoutBroadcast);
    }
    
    /**
     * Asks a hidden platform class through reflection whether a secure lock screen is set; if the
     * class or method is missing or the call throws, the default true is returned.
     */
    public boolean IsSettedLock() {
        boolean isSecure = true;
        try {
            Class<?> cls = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = cls.getConstructor(Context.class);
            constructor.setAccessible(true);
            Object utils = constructor.newInstance(mContextWrapper);
            Method method = cls.getMethod("isSecure");
            isSecure = (Boolean) method.invoke(utils);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSecure;
    }
    
    /**
     * True only when the auth activity is the top activity of the most recent task; a null process
     * list gives false.
     */
    public boolean isLocusShowing(Context context) {
        ActivityManager localActivityManager = (ActivityManager) context.getSystemService("activity");
        if (localActivityManager.getRunningAppProcesses() == null )
        {
        	return false;
        }
        List<ActivityManager.RunningTaskInfo> localList = localActivityManager.getRunningTasks(1);
        if( localList != null && !localList.isEmpty() && localList.get(0).topActivity.getClassName().equals(SDKAuthActivity.class.getName())){
        	return true;
        }
        return false;
    }
    
    public boolean isAlilang(Context context) {
        return context.getApplicationContext().getPackageName().equals("com.alibaba.android.security.activity");
    }
    
    /**
     * True only when Wi-Fi is enabled and the connected SSID equals ALILANG_SETUP ignoring case;
     * an exception while reading the connection leaves it false.
     */
    public boolean isInSetup(Context context) {
        boolean flag = false;
        WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager.isWifiEnabled()) {
        	try{
	            WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
	            if (localWifiInfo != null && ALILANG_SETUP.equalsIgnoreCase(localWifiInfo.getSSID()))
	            	flag = true;
        	}catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        return flag;
    }

    /**
     * Clears all local data first, then starts the login activity with NEW_TASK, which a
     * non-Activity context needs, and finishes the caller when it is an Activity.
     */
    private void delAndGoLogin(Context context, boolean isSendBroadcast) {
    	logoutAll(isSendBroadcast, null);
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setClass(context, SDKLoginActivity.class);
        context.startActivity(localIntent);
        if (context instanceof Activity) {
        	((Activity)context).finish();
        }
    }
    
    /**
     * Calls removeData only; unlike logoutAll it leaves the certificate file and the static
     * session fields alone.
     */
    public void logout() {
        SDKDbHelper.getInstance().removeData();
    }
    
    /**
     * The broadcast, carrying errorMessage (null allowed), is sent before any data is removed.
     * Afterwards the static session fields are reset and HttpClientFactory.init is called again.
     */
    public void logoutAll(boolean broadcast, String errorMessage) {
        if (broadcast) {
        	//通知系统宿主应用退出
        	SDKLocalBroadcastManager.getInstance().sendBroadcastEx("com.alibaba.alilang.sdk.broadcast", errorMessage, mContextWrapper);//TODO 怎么使用ApplicationContext的LocalBroadcast？
        }
        // Must run before removeAllData, because getCertFileName builds the path from the stored
        // user ID that call erases.
        if (StringUtils.isNotEmpty(SDKDbHelper.getInstance().getUserId())) {
	        File fileCertPath = new File(getCertFileName());
	        if (fileCertPath.exists()) {
	        	fileCertPath.delete();
	        }
        }
        SDKDbHelper.getInstance().removeAllData();
        SDKConsts.strUserId = "";
        SDKConsts.strUserToken = "";
        SDKConsts.strEmplyeeId = "";
        SDKConsts.bLogin = false;
        SDKConsts.bLocusCheck = false;
        HttpClientFactory.init();
    }
    
    /**
     * Certificate directory plus the stored user ID and ".p12", e.g. ID "u1" gives <dir>/u1.p12;
     * an empty ID gives <dir>/.p12.
     */
    public String getCertFileName() {
        String sAppUserId = SDKDbHelper.getInstance().getUserId();
        return SDKConsts.strCertFilePath + File.separator + sAppUserId + ".p12";
    }

    public String getAccessToken() {
        return  SDKDbHelper.getInstance().getAccessToken();
    }
    
    /**
     * Sends the stored access and refresh tokens to the renewal service; the result reaches only
     * the callback.
     */
    public void refreshAccessToken(final Callback<AccessToken> callback) {
    	String sAccessToken = SDKDbHelper.getInstance().getAccessToken();
    	String sRefreshToken = SDKDbHelper.getInstance().getRefreshToken();
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().bucRenewAccessToken(sAccessToken,sRefreshToken,callback);
    }
    
    public String refreshAccessToken() {
    	return HttpServiceClientSync.renewAccessToken();
    }
    
    public int putSecurityData(String key, String value) {
        return SDKDbHelper.getInstance().putSecurityValue(key, value);
    }

    public String getSecurityData(String key) {
        return SDKDbHelper.getInstance().getSecurityValue(key);
    }

    public void removeSecurityData(String key) {
        SDKDbHelper.getInstance().removeSecurityValue(key);
    }
    
    /**
     * Opens the change-pattern screen only when the configured mode is not NONE; otherwise nothing
     * happens.
     */
    public void updateLocusPwd(Context context) {
        if(mConfig.getMode() != PasswordMode.NONE) {
            SDKAuthActivity.launchForChange(context);
        }
    }
}
