package mtopsdk.mtop.bootstrap;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import mtopsdk.common.util.LocalStore;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.unit.ApiUnit;

/**
 * SDK启动时的扩展初始化: keeps the context and appKey it was started with, and brings back the
 * unit settings saved by an earlier run (the api unit list in "UnitSettingStore"), so requests are
 * routed before the next update arrives. Runs once; later calls only log.
 */
public class SdkBootstrap {

    private static final String TAG = "mtopsdk.SdkBootstrap";

    private static final SdkBootstrap instance = new SdkBootstrap();

    private volatile boolean started = false;
    private volatile Context context;
    private volatile String appKey;

    private SdkBootstrap() {
    }

    public static SdkBootstrap getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String appKey) {
        if (started) {
            SdkLog.debug(TAG, "[init] already started, appKey=" + this.appKey);
            return;
        }
        this.context = context;
        this.appKey = appKey;
        loadApiUnit(context);
        started = true;
        SdkLog.debug(TAG, "[init] started, appKey=" + appKey);
    }

    public boolean isStarted() {
        return started;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    private void loadApiUnit(Context context) {
        if (context == null || MtopEnvironment.getInstance().getApiUnit() != null) {
            return;
        }
        String apiUnitJson = LocalStore.getInstance().get(context, "UnitSettingStore", "API_UNIT_ITEM");
        if (StringUtil2.isBlank(apiUnitJson)) {
            return;
        }
        try {
            ApiUnit apiUnit = JSON.parseObject(apiUnitJson, ApiUnit.class);
            if (apiUnit != null) {
                MtopEnvironment.getInstance().setApiUnit(apiUnit);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "[loadApiUnit] parse stored apiUnit error ---" + e.toString());
        }
    }
}
