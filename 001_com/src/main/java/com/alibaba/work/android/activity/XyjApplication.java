package com.alibaba.work.android.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.alibaba.work.android.define.ProgramMode;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.model.TextHolder;
import com.alibaba.work.android.utils.AesCipher;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The application: holds the signed-in session and the app-wide state that screens share, and
 * sets up the image loader, the sign-in SDK and the saved session at start.
 */
public class XyjApplication extends Application {
    private static final String TAG = "XyjApplication";

    public static XyjApplication application;
    public static Context appContext;

    // Session, restored from the "login" preferences or set by LoginActivity.
    public static String accessToken;
    public static String refreshToken;
    public static String workId;
    public static String encodedWorkId;
    public static String myWorkId;
    public static String loginWorkId;
    public static String fullName;
    public static String nickName;
    public static String email;
    public static String domain;
    public static String loginAccount;
    public static String username;
    public static String extensionNum;
    public static String sessionTag;
    public static String pushToken;
    public static String trackingId;
    public static String userAgentName;

    // App state flags.
    public static boolean active;
    public static boolean ready;
    public static boolean paused;
    public static boolean stopping;
    public static boolean enabled;
    public static boolean refreshEnabled = true;
    public static boolean connected;
    public static boolean networkReady;
    public static boolean mfwReady;
    public static boolean callActive;
    public static long startTime;
    public static int deviceCount;

    public static DisplayImageOptions userLogoOptions;
    public static DisplayImageOptions albumOptions;
    public static DisplayImageOptions appIconOptions;

    // Meeting-room buildings, fetched once by MeetingPickDateActivity.
    public static ArrayList<TextHolder> buildings;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        initImageLoader();
        // The SDK starts LoginActivity after a successful sign-in.
        SDKEnviroment.Enviroment env = ServerConfig.programMode == ProgramMode.PRGRAM_PRODUCT_MODE
                ? SDKEnviroment.Enviroment.ONLINE : SDKEnviroment.Enviroment.DAILY;
        AlilangSDK.init(this, env, LoginActivity.class, new SDKEnviroment.PasswordConfig());
        restoreSession();
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        userLogoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(8)).build();
        albumOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        appIconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Reads back what LoginActivity and BaseActivity.saveToken write to the "login" preferences;
     * the tokens are decrypted with the key kept in "tempFile".
     */
    private void restoreSession() {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        username = sp.getString("username", null);
        domain = sp.getString("domain", null);
        fullName = sp.getString("myFullName", null);
        nickName = sp.getString("myNickName", null);
        workId = sp.getString("workId", null);
        email = sp.getString("mail", null);
        loginWorkId = workId;
        encodedWorkId = workId != null ? NumericStringUtils.normalizeInteger(workId) : null;
        String savedAccess = sp.getString("workOpenAPIAccessToken", null);
        String savedRefresh = sp.getString("workOpenApiRefreshToken", null);
        File temp = new File(getFilesDir(), "tempFile");
        if (savedAccess == null || savedRefresh == null || !temp.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(temp);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] key = out.toByteArray();
            accessToken = AesCipher.decrypt(key, savedAccess);
            refreshToken = AesCipher.decrypt(key, savedRefresh);
        } catch (Exception e) {
            Log.e(TAG, "decoding token failed!");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * The device token the sign-in SDK keeps for this device, sent with logins and logouts.
     */
    public static String getSecurityToken2() {
        String token = UmidStorageUtil.readUmid(application);
        return TextUtils.isEmpty(token) ? "" : token;
    }
}
