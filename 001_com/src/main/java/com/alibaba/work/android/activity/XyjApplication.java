package com.alibaba.work.android.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.phone.util.CallEvent;
import com.alibaba.phone.util.CallEventHandler;
import com.alibaba.phone.util.ConfigKeyNames;
import com.alibaba.phone.util.RegistrationManager;
import com.alibaba.phone.util.SendEventThread;
import com.alibaba.phone.util.UiEventQueue;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.alibaba.work.android.define.ProgramMode;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.model.TextHolder;
import com.alibaba.work.android.utils.AesCipher;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_DeviceInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.taobao.agoo.TaobaoRegister;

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

    // Phone (SIP call SDK) state, set up by ServiceStartTask through initPhoneCore.
    private static PLCM_MFW_CoreHandle coreHandle;
    private static PLCM_MFW_CallHandle callHandle;
    private static String pendingPhone = "";
    private static int videoDeviceIndex;
    // Video capture devices as enumerated by the SDK; deviceCount of them are filled.
    public static PLCM_MFW_DeviceInfo[] devices = new PLCM_MFW_DeviceInfo[0];
    // Screens and services that want call events; SendEventThread locks this list while it
    // delivers.
    public static final ArrayList<StateListener> listeners = new ArrayList<StateListener>();

    /**
     * Hands queued call events to the listeners; started by ServiceStartTask.
     */
    SendEventThread utilHelper = new SendEventThread();
    /**
     * Receives the SDK's events on the main looper and queues those the screens need to
     * utilHelper; created by ServiceStartTask.
     */
    CallEventHandler phoneHelper;

    /**
     * Told about every call event that CallEventHandler forwards. An implementation marks the
     * event handled once it has acted on it; unhandled events are offered again.
     */
    public interface StateListener {
        void onStateChanged(CallEvent event);
    }

    public static DisplayImageOptions userLogoOptions;
    public static DisplayImageOptions albumOptions;
    public static DisplayImageOptions appIconOptions;

    // Meeting-room buildings, fetched once by MeetingPickDateActivity.
    public static ArrayList<TextHolder> buildings;

    // Baidu map engine and location client, shared by the bus screens and the web view's
    // location bridge; made on first use.
    private BMapManager mapManager;
    private LocationClient locationClient;

    /**
     * The shared map engine. Screens start it while in front and stop it when they leave.
     */
    public synchronized BMapManager getMapManager() {
        if (mapManager == null) {
            mapManager = new BMapManager(this);
        }
        return mapManager;
    }

    /**
     * The shared location client; made together with the map engine when nobody asked before.
     */
    public synchronized LocationClient getLocationClient() {
        if (locationClient == null) {
            initLocationClient();
        }
        return locationClient;
    }

    /**
     * Makes the map engine and the location client ahead of a page that asks for the location.
     */
    public synchronized void initLocationClient() {
        getMapManager();
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
        }
    }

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
        // The worker waits for call events forever and must not keep the process alive alone.
        utilHelper.setDaemon(true);
        new ServiceStartTask(this).execute();
        // Push registration; the token reaches TaobaoIntentService.onRegistered.
        TaobaoRegister.register(this, ServerConfig.appKey, null);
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
        myWorkId = null;
        encodedWorkId = workId != null ? NumericStringUtils.normalizeInteger(workId) : null;
        String savedAccess = sp.getString("workOpenAPIAccessToken", null);
        String savedRefresh = sp.getString("workOpenApiRefreshToken", null);
        accessToken = null;
        refreshToken = null;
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
            // A signed-in session: from now on the idle check may ask for the lock.
            ready = true;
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

    /**
     * Starts the call SDK: the event queue delivers to phoneHelper, the video capture devices are
     * enumerated (the front camera is chosen when there is one) and the saved SIP registrations
     * are loaded. Runs in the background from ServiceStartTask; phoneHelper must exist already.
     */
    void initPhoneCore() {
        UiEventQueue eventQueue = new UiEventQueue(phoneHelper);
        PLCM_MFW_KVList config = PLCM_MFW_CoreHandle.CreateKVList();
        coreHandle = PLCM_MFW_CoreHandle.Initialize(eventQueue, config, 0);
        if (coreHandle == null) {
            Log.e(TAG, "phone core initialize failed");
            return;
        }
        coreHandle.SetAppPath(getFilesDir().getAbsolutePath());

        int cameraCount = 0;
        try {
            cameraCount = Camera.getNumberOfCameras();
        } catch (Exception e) {
            Log.e(TAG, "camera count failed", e);
        }
        PLCM_MFW_DeviceInfo[] found = new PLCM_MFW_DeviceInfo[cameraCount];
        int count = coreHandle.EnumerateDevices(3, found, 0);
        devices = found;
        deviceCount = Math.max(0, Math.min(count, found.length));
        int index = 0;
        for (int i = 0; i < deviceCount; i++) {
            if (found[i] != null && "Front_camera".equals(found[i].getDeviceName())) {
                index = i;
                break;
            }
        }
        if (deviceCount > 0 && found[index] != null) {
            coreHandle.SetVideoDevice(found[index].getDeviceHandle());
        }
        videoDeviceIndex = index;

        RegistrationManager.init(this);
    }

    /**
     * Null until initPhoneCore has run, or when the SDK failed to start.
     */
    public static PLCM_MFW_CoreHandle getCoreHandle() {
        return coreHandle;
    }

    /**
     * The established call, or null when no call is connected.
     */
    public static PLCM_MFW_CallHandle getCallHandle() {
        return callHandle;
    }

    public static void setCallHandle(PLCM_MFW_CallHandle handle) {
        callHandle = handle;
    }

    /**
     * The peer of the established call; "" when there is none.
     */
    public static String getPendingPhone() {
        return pendingPhone;
    }

    public static void setPendingPhone(String phone) {
        pendingPhone = phone == null ? "" : phone;
    }

    /**
     * Index into devices of the camera in use.
     */
    public static int getVideoDeviceIndex() {
        return videoDeviceIndex;
    }

    public static void setVideoDeviceIndex(int index) {
        videoDeviceIndex = index;
    }

    public static int getDeviceCount() {
        return deviceCount;
    }

    public static void addListener(StateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Offers the event to every listener in the order they were added. A listener may add or
     * remove listeners while it is called.
     */
    public static void notifyListeners(CallEvent event) {
        StateListener[] current;
        synchronized (listeners) {
            current = listeners.toArray(new StateListener[listeners.size()]);
        }
        for (StateListener listener : current) {
            try {
                listener.onStateChanged(event);
            } catch (Exception e) {
                Log.e(TAG, "call event listener failed", e);
            }
        }
    }

    /**
     * Saves the SIP settings of one registration in the "phoneRegistration" preferences, one entry
     * per setting named uri + ConfigKeyNames.delimiter + the setting's ConfigKeyNames name, for
     * CallHelper.configureAndRegister to read. The proxy is host:pushToken when a port is known.
     */
    public static void saveRegistration(Context context, String uri, String host, String ext) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        String displayName = login.getString("myDisplayName", "");
        if (TextUtils.isEmpty(displayName)) {
            displayName = TextUtils.isEmpty(fullName) ? ext : fullName;
        }
        String proxy = TextUtils.isEmpty(pushToken) ? host : host + ":" + pushToken;
        String prefix = uri + ConfigKeyNames.delimiter;
        SharedPreferences.Editor edit = context.getSharedPreferences("phoneRegistration", Context.MODE_PRIVATE).edit();
        edit.putString(prefix + ConfigKeyNames.keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer], proxy);
        edit.putString(prefix + ConfigKeyNames.keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain], host);
        edit.putString(prefix + ConfigKeyNames.keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName], ext);
        edit.putString(prefix + ConfigKeyNames.keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName], ext);
        edit.putString(prefix + ConfigKeyNames.keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME], displayName);
        edit.apply();
    }
}
