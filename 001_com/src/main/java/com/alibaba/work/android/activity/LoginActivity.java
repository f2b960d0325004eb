/*
 * Decides at startup whether a session already exists, and either goes straight to the main screen
 * or sends a login request through AuthApi. Login outcomes reach handleMessage, which is the
 * callback of this activity's handler. Message 1 copies the returned profile and tokens into
 * static XyjApplication fields, persists them in saveLoginInfo and opens the main screen. Messages
 * 2, 3 and 99 force a logout and finish after a delay. onCreate must set context and handler
 * first, because registerDevice, requestLogin and onLoginFailed read them.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.login.LoginDomain;
import com.alibaba.aliwork.framework.domains.RefreshWorkTokenDomain;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.phone.util.CallService;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.session.SessionUtils;
import com.alibaba.work.android.utils.AesCipher;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.AppStateUtils;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.taobao.agoo.TaobaoRegister;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements  Handler.Callback {
    public static String DEVICE_ID_KEY = "msgDeviceId";
    private boolean loggedIn = false;
    private Context context ;
    /**
     * Binds the device id saved under DEVICE_ID_KEY in the "login" preferences to this hardware,
     * but only when such an id was saved and XyjApplication.enabled is set; otherwise nothing is
     * sent.
     */
    void registerDevice() {
        String deviceToken = getSharedPreferences("login", Context.MODE_PRIVATE).getString(DEVICE_ID_KEY, "");
        if (!deviceToken.isEmpty() && XyjApplication.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceToken);
            params.put("hardwareId", AndTools.getDeviceId(context));
            params.put("appKey",ServerConfig.appKey);
            AuthApi.bindDevice(params);
        }
    }

    /**
     * All three tokens must be present. The SDK token must also be non-empty, while the two
     * application tokens are only checked for null.
     */
    private boolean checkLoggedIn() {
        if (!TextUtils.isEmpty(AlilangSDK.getAccessToken()) && XyjApplication.accessToken != null && XyjApplication.refreshToken != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * Resets the stopping flag and forces a logout, then posts LoginFinishRunnable after 3000 ms;
     * the post is skipped if handler has not been created yet.
     */
    private void onLoginFailed() {

        XyjApplication.stopping = false;
        SessionUtils.forceLogout("初始化失败 重新登录！");
        if (handler != null) {
            handler.postDelayed(new LoginFinishRunnable(this), 3000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                loggedIn = false;
                LoginDomain model = (LoginDomain) msg.obj;

                XyjApplication.workId = model.getWorkId();
                XyjApplication.loginWorkId = XyjApplication.workId;
             	XyjApplication.fullName = model.getRealName();
                String nickName = model.getNickName();
                XyjApplication.nickName = nickName;
                // A real name R and nickname N give fullName "R(N)"; a blank or whitespace-only
                // nickname leaves the real name alone.
                if (nickName != null && !"".equals(nickName.trim())) {
                    XyjApplication.fullName = XyjApplication.fullName + "(" + nickName + ")";
                }
                XyjApplication.loginAccount = model.getDomainUser();
                RefreshWorkTokenDomain tokenModel = model.getWorkAccessTokenModel();
                if (tokenModel != null) {
                    XyjApplication.email = tokenModel.getUserEmail();
                    XyjApplication.domain = XyjApplication.loginAccount.substring(0,
                            XyjApplication.loginAccount.indexOf("\\"));
                    XyjApplication.accessToken = tokenModel.getTokenString();
                    XyjApplication.refreshToken = tokenModel.getRefreshTokenString();
                    saveLoginInfo();
                } else {
                    onLoginFailed();
                    return false;
                }

            }
            break;
            case 2:
            case 3:
            case 99:
                onLoginFailed();
                break;
            default:
        }
        return false;
    }


    /**
     * Stores the profile fields in the "login" preferences, plus both tokens encrypted with a
     * freshly generated key. The raw key bytes overwrite "tempFile" in the app's files directory.
     * If generateKey returns null, no key is written and no tokens are stored. Any exception is
     * only logged, and the preferences are still committed.
     */
    private void saveLoginInfo() {
        SharedPreferences.Editor settings = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        settings.putString("username", SDKDbHelper.getInstance().getUserId());
        settings.putString("domain", XyjApplication.domain);
        settings.putString("myFullName", XyjApplication.fullName);
        settings.putString("myNickName", XyjApplication.nickName);
        settings.putString("workId", XyjApplication.workId);
        settings.putString("mail", XyjApplication.email);
        FileOutputStream out = null;
        try {
            File file = new File(getFilesDir(), "tempFile");
            out = new FileOutputStream(file, false);
            byte[] key = AesCipher.generateKey();
            if (key != null) {
                out.write(key);
                settings.putString("workOpenAPIAccessToken", AesCipher.encrypt(key, XyjApplication.accessToken));
                settings.putString("workOpenApiRefreshToken", AesCipher.encrypt(key, XyjApplication.refreshToken));
            }

        } catch (Exception e) {
            Log.e(TAG, "encoding token failed!");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // commit writes synchronously, so the saved values exist before the main screen starts.
        settings.commit();
        XyjApplication.username = SDKDbHelper.getInstance().getUserId();
        if (XyjApplication.workId != null) {
            // A null workId is copied through as null instead of being normalized.
            XyjApplication.encodedWorkId = NumericStringUtils.normalizeInteger(XyjApplication.workId);
        } else {
            XyjApplication.encodedWorkId = XyjApplication.workId;
        }
        // gotoMain calls finish(), but that does not end this method, so the service below is
        // still started.
        gotoMain();
        startService(new Intent(this, CallService.class));

    }

    /**
     * Sets ready before registering the device, and finishes afterwards so the login screen is not
     * left on the back stack.
     */
    private void gotoMain() {
        XyjApplication.ready = true;
        registerDevice();
        Intent intent = new Intent(this, WorkMainFragmentActivity.class);
        startActivity(intent);
        finish();
    }


	/**
	 * Which of the two app keys is sent depends on isYunOs. Device, OS, app version, IP, push
	 * registration id and root status go into a JSON clientInfo string. If building that string
	 * throws, clientInfo is left out and the request is still sent, with its result going to
	 * LoginResultCallback.
	 */
	public void requestLogin() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		String appKey = isYunOs() ? "O2000010" : "O2000002";
		params.put("appKey", appKey);
		try {
			JSONObject obj = new JSONObject();
			obj.put("deviceToken", AndTools.getDeviceId(LoginActivity.this));
			obj.put("osVersion", android.os.Build.VERSION.RELEASE);
			obj.put("appVersion", AndTools.getVerName(LoginActivity.this));
			obj.put("umidToken", XyjApplication.getSecurityToken2());
			obj.put("clientIp", AndroidUtils.getLocalIpAddress());
			obj.put("appKey", ServerConfig.appKey);
			obj.put("deviceId", TaobaoRegister.getRegistrationId(context));
			obj.put("isJailBreak", AndroidUtils.isDeviceRooted());
			obj.put("mobileModel", android.os.Build.MODEL);
			params.put("clientInfo", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthApi.login(params, new LoginResultCallback(this));

	}
    /**
     * Reads JVM system properties. It returns true when java.vm.name contains "lemur" in any
     * letter case, or when ro.yunos.version is set to any value.
     */
    public static boolean isYunOs() {
        final String OS_NAME = System.getProperty("java.vm.name");
        final String YUNOS_VERSION = System.getProperty("ro.yunos.version");
        final boolean isYunOs = ((OS_NAME != null && OS_NAME.toLowerCase().contains("lemur")) || YUNOS_VERSION != null);
        return isYunOs;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyj_login1);
		AlilangSDK.setNeedLocusPassWord(false);
		context = this;
		// The handler uses this activity as its callback, which is how messages reach
		// handleMessage.
		handler = new Handler(this);
      if (checkLoggedIn()) {
          gotoMain();
      } else {
          requestLogin();
      }

	}

	@Override
	protected void onStop() {
		super.onStop();
        // Clears active only when the whole app has left the foreground, not when another of its
        // own activities takes over.
        if (!AppStateUtils.isAppInForeground(context)) {
            XyjApplication.active = false;
        }
	}

	private static final String TAG = "LoginActivity";
    Handler handler;

}
