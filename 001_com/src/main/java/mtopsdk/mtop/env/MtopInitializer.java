/*
 * Starts the SDK asynchronously and lets callers wait for it. init submits InitTask, which runs
 * initCore under initLock: first environment and device state, then the signing component and the
 * appKey it yields. initCore then sets initialized, wakes threads in waitForInit and submits
 * ExtraInitTask for bootstrap, config center, switch manager, network status, DNS and offline
 * request setup. switchEnvMode likewise submits SwitchEnvTask to the pool, and switchEnvCore
 * reinitializes signing and the appKey for a new mode.
 */
package mtopsdk.mtop.env;

import android.content.Context;

import com.taobao.wswitch.business.ConfigContainer;

import java.util.Arrays;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.UTAdapter;
import mtopsdk.mtop.bootstrap.SdkBootstrap;
import mtopsdk.mtop.common.EnvironmentType;
import mtopsdk.mtop.config.SwitchConfigManager;
import mtopsdk.mtop.config2.NetworkThreadPool;
import mtopsdk.mtop.offline.OfflineRequestManager;
import mtopsdk.security.SecuritySign;
import mtopsdk.security.SecuritySignImpl;
import mtopsdk.xstate.XState;

public class MtopInitializer {

    static MtopEnvironment mtopConfig = MtopEnvironment.getInstance();

    /**
     * Volatile so the unlocked checks in init and waitForInit see the value that initCore sets on
     * a pool thread.
     */
    static volatile boolean initialized = false;

    /**
     * initCore calls notifyAll on this object, so it must run while holding it, as InitTask does;
     * otherwise notifyAll throws IllegalMonitorStateException.
     */
    static Object initLock = new Object();

    public static synchronized void init(Context context, final String ttid) {
        init(context, null, ttid);
    }

    /**
     * The check here is only a fast path: several calls can queue tasks before the first one
     * finishes, and InitTask checks again under initLock. A submit failure is logged, and
     * initialization does not start.
     */
    public static synchronized void init(Context context, SecuritySign listener, String ttid) {
        if (!initialized) {
            InitTask initTask = new InitTask(context, listener, ttid);
            try {
                NetworkThreadPool.getThreadPool().submit(initTask);
            } catch (Throwable e) {
                SdkLog.error("mtopsdk.MtopSDK", "[init]submit initTask to ThreadPool error ---" + e.toString());
            }
        }
    }

    static void initCore(Context context, SecuritySign listener, String ttid) {
        SdkLog.debug("mtopsdk.MtopSDK", "[init]MtopSDK initcore start");
        try {
            // initEnvironment runs first; initSdkConfig then reads the env value from the same
            // mtopConfig.
            initEnvironment(context, ttid);
            initSdkConfig(context, listener);
        } catch (Throwable e) {
            SdkLog.error("mtopsdk.MtopSDK", "[init] MtopSDK initcore error---" + e.toString());
        } finally {
            // Set in finally, so even a failed core init releases waiters and stops later init
            // calls from retrying.
            initialized = true;
            initLock.notifyAll();
        }
        SdkLog.debug("mtopsdk.MtopSDK", "[init]MtopSDK initcore end");
        
        try {
            // Waiters are woken before this task runs, so waitForInit does not wait for the config
            // center or switch setup.
            NetworkThreadPool.getThreadPool().submit(new ExtraInitTask(context));
        } catch (Throwable e) {
            SdkLog.error("mtopsdk.MtopSDK", "[init]submit initExtraTask to ThreadPool error ---" + e.toString());
        }
    }

    static void initExtra(Context context) {
        SdkLog.debug("mtopsdk.MtopSDK", "[init]MtopSDK initextra start");
        SdkBootstrap.getInstance().init(context, mtopConfig.getAppKey());
        // Uses the appKey set by initSdkConfig, and runs before SwitchConfigManager.init, which
        // reads the groups registered here.
        initConfigCenter(context);
        SwitchConfigManager.getInstance().init();
        anetwork.channel.listener.StatusDispatcher.init(context);
        anetwork.channel.dns.HttpDnsManager.init(context);
        OfflineRequestManager.getInstance();
        SdkLog.debug("mtopsdk.MtopSDK", "[init]MtopSDK initextra end");
    }

    private static void initEnvironment(Context context, String ttid) {
        mtopConfig.init(context);
        XState.init(context);
        if (StringUtil2.isNotBlank(ttid)) {
            mtopConfig.setTtid(ttid);
        }
    }

    private static void initSdkConfig(Context context, SecuritySign securitySign) {
        // A null signer falls back to SecuritySignImpl. init3 runs before getAppKey, and the
        // appKey comes from the signer for the current env value.
        if (null == securitySign) {
            securitySign = new SecuritySignImpl();
        }
        securitySign.init3(context, mtopConfig.getEnvValue());
        mtopConfig.setSecuritySign(securitySign);

        mtopConfig.setAppKey(securitySign.getAppKey(new SecuritySign.AppKeyInfo(mtopConfig.getEnvValue(), null)));
    }

    public static synchronized void switchEnvMode(EnvironmentType mode) {
        // A null mode, or the mode already in use, is ignored and no task is submitted.
        if (mode == null || MtopEnvironment.getInstance().getEnvMode() == mode) {
            return;
        }
        SdkLog.debug("mtopsdk.MtopSDK", "[switchEnvMode]MtopSDK switchEnvMode Called");

        SwitchEnvTask switchEnvTask = new SwitchEnvTask(mode);
        try {
            NetworkThreadPool.getThreadPool().submit(switchEnvTask);
        } catch (Throwable e) {
            SdkLog.error("mtopsdk.MtopSDK", "[switchEnvMode]submit switchEnvTask to ThreadPool error ---" + e.toString());
        }
    }

    /**
     * 切换环境后用对应环境的值重新初始化签名组件并更新appKey
     */
    static void switchEnvCore(EnvironmentType mode) {
        // Without a signer set by core init, nothing is changed.
        if (mtopConfig.getSecuritySign() == null) {
            return;
        }
        
        if (mode != null) {
            int newEnv = mtopConfig.getEnvValue();
            // TEST and TEST_SANDBOX use the sandbox env value, and any other mode uses the normal
            // one. Example: mode TEST gives newEnv = getSandboxEnvValue(), which is passed to both
            // init3 and the appKey lookup.
            if (EnvironmentType.TEST.getValue() == mode.getValue() || EnvironmentType.TEST_SANDBOX.getValue() == mode.getValue()) {
                newEnv = mtopConfig.getSandboxEnvValue();
            }
            mtopConfig.getSecuritySign().init3(mtopConfig.getContext(), newEnv);
            mtopConfig.setAppKey(mtopConfig.getSecuritySign().getAppKey(new SecuritySign.AppKeyInfo(newEnv, null)));
        }
    }

    
    
    static void initConfigCenter(Context context){
        String groupNames[] = {"mtopsdk_android_switch", "mtopsdk_apicache_blockinfo"};
        MtopEnvironment env = MtopEnvironment.getInstance();
        String appKey = env.getAppKey();
        String deviceId = null;
        String appVersion = null;
        boolean isPrd = false;
        // isPrd is true only for ONLINE and PREPARE. The group names match the two groups
        // SwitchConfigManager listens to.
        if (env.getEnvMode() == EnvironmentType.ONLINE || env.getEnvMode() == EnvironmentType.PREPARE) {
            isPrd = true;
        }
        
        // A blank device id falls back to a fixed default.
        if (StringUtil2.isBlank(env.getDeviceId())){
            deviceId = "defaultDeviceId";
        } else {
            deviceId = env.getDeviceId();
        }
            
        if (StringUtil2.isBlank(env.getAppVersion())){
            appVersion = "1.0.0";    //setting default appVersion to 1.0.0 ,if env.getAppVersion() return blank...
        } else {
            appVersion = env.getAppVersion();
        }
        
       
        ConfigContainer.getInstance().init(appKey, deviceId, appVersion, context, isPrd, groupNames);

        // The log string is built only when logging is enabled.
        if (SdkLog.isEnabled()) {
            String appKeyLog = "appKey=" + env.getAppKey();
            String deviceIdLog = ";deviceId=" + deviceId;
            String appVersionLog = ";appVersion=" + appVersion;
            String isPrdLog = ";isPrd=" + isPrd;
            String groupNamesLog = ";groupNames=" + Arrays.toString(groupNames);
            SdkLog.info("mtopsdk.MtopSDK", "initconfigcenter  parameter:" + "[" + appKeyLog + deviceIdLog + appVersionLog
                    + isPrdLog +groupNamesLog + "]");
        }
        SdkLog.info("mtopsdk.MtopSDK", " [initTaoConfigCenter] init configcenter.");
    }

    public static void setLogEnabled(boolean enable) {
        SdkLog.setEnabled(enable);
    }

    /**
     * MtopSDK的全局初始化也是异步执行的,在注册Mtopsdk的业务前，需要wait SDK是否已经初始化成功
     */
    public static void waitForInit() {
        if (!initialized) { //判断是否已经初始化SDK，如果已经初始化sdk直接返回；否则阻塞等待init操作完成
            synchronized (initLock) {
                try {
                    if (!initialized) { //如果等待期间MtopSDK初始化已经完成,则直接返回执行接下来的注册操作
                        // Waits at most 60000 ms; if init is still not done, the error is logged
                        // and reported through UTAdapter. In every case, including interruption,
                        // the method returns normally without telling the caller whether init
                        // succeeded.
                        initLock.wait(60000);
                        if (!initialized) {
                            SdkLog.error("mtopsdk.MtopSDK", "[init]Didn't call MtopSDK.init(...),please execute global init.");
                            UTAdapter.commitArgs(64390, "MTOPSDK_GLOBAL_INIT_ERROR", "MTOPSDK全局初始化未错误",
                                    "[init]Didn't call MtopSDK.init(...),please execute global init.");
                        }
                    }
                    
                } catch (Exception e) {
                    SdkLog.error("mtopsdk.MtopSDK", "[init] wait MtopSDK initLock failed---" + e.toString());
                }
            }
        }
    }
}
