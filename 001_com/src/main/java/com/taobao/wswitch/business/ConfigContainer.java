package com.taobao.wswitch.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.net.request.ConfigDetaiInitRequest;
import com.taobao.wswitch.net.request.ConfigTokenRequest;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.LogUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置中心: keeps the config groups of the app in memory and on disk, and syncs them with the
 * config center's apis (register a token, then sync the groups). Groups are kept under their
 * normalized name (EntityHelper.getConfigNameKey). A group with an intent action mapping is
 * announced by a broadcast of that action (inside the app) whenever it changes.
 */
public class ConfigContainer {

    private static final String STORE_NAME = "wswitch_config_store";

    private static final String ACTION_PREFIX = "com.taobao.wswitch.intent.action.";

    private static final ConfigContainer instance = new ConfigContainer();

    private final Map<String, ValidConfig> configs = new ConcurrentHashMap<String, ValidConfig>();

    private final Map<String, String> actionNames = new ConcurrentHashMap<String, String>();

    private volatile Context context;

    private volatile String appKey;

    private volatile String deviceId;

    private volatile String appVersion;

    private volatile boolean isPrd = true;

    private volatile String tokenValue;

    private ConfigContainer() {
    }

    public static ConfigContainer getInstance() {
        return instance;
    }

    /**
     * Loads the saved groups, then registers for a token (or syncs at once with the token it has);
     * the answer syncs the groups asked for.
     */
    public void init(String appKey, String deviceId, String appVersion, Context context, boolean isPrd, String[] groupNames) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.isPrd = isPrd;
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        loadConfigsFromDisk(groupNames);
        if (groupNames == null || groupNames.length == 0) {
            return;
        }
        try {
            if (StringUtils.isBlank(tokenValue)) {
                ConfigTokenRequest.synConfigTokenRequest(groupNames, 0, appVersion);
            } else {
                new ConfigDetaiInitRequest(groupNames, tokenValue, 0, appVersion).syncByDefault();
            }
        } catch (Throwable e) {
            LogUtil.Loge("ConfigContainer", "init sync failed:" + e.getMessage());
        }
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isPrd() {
        return isPrd;
    }

    /**
     * The value of key in the group, or the default as text (null stays null) when there is none.
     */
    public <T> String getConfig(String groupName, String key, T defaultValue) {
        String defaultText = defaultValue == null ? null : String.valueOf(defaultValue);
        Config config = getConfigByGroupName(groupName);
        if (config == null || StringUtils.isEmpty(key)) {
            return defaultText;
        }
        String value = config.getVal(key);
        return value != null ? value : defaultText;
    }

    /**
     * As getConfig(groupName, key, defaultValue); groups are shared by every appKey of the app.
     */
    public <T> String getConfig(String appKey, String groupName, String key, T defaultValue) {
        return getConfig(groupName, key, defaultValue);
    }

    public Config getConfigByGroupName(String groupName) {
        return getValidConfigByGroupName(groupName);
    }

    public ValidConfig getValidConfigByGroupName(String groupName) {
        String key = EntityHelper.getConfigNameKey(null, groupName);
        return key == null ? null : configs.get(key);
    }

    /**
     * The groups of needUpdate that are new or whose version, content or status differ from the
     * kept ones.
     */
    public Map<String, ValidConfig> getUpdatedConfigs(Map<String, ValidConfig> needUpdate) {
        Map<String, ValidConfig> updated = new HashMap<String, ValidConfig>();
        if (needUpdate == null) {
            return updated;
        }
        for (Map.Entry<String, ValidConfig> entry : needUpdate.entrySet()) {
            ValidConfig config = entry.getValue();
            if (config == null) {
                continue;
            }
            ValidConfig kept = configs.get(entry.getKey());
            if (kept == null || !kept.equals(config)) {
                updated.put(entry.getKey(), config);
            }
        }
        return updated;
    }

    /**
     * Keeps the groups in memory and announces each one that has an action mapping.
     */
    public void setConfigs(Map<String, ValidConfig> toUpdate) {
        if (toUpdate == null) {
            return;
        }
        for (Map.Entry<String, ValidConfig> entry : toUpdate.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                configs.put(entry.getKey(), entry.getValue());
                sendUpdateBroadcast(entry.getKey());
            }
        }
    }

    public void saveConfigs2disk(Map<String, ValidConfig> save2disk) {
        Context ctx = context;
        if (ctx == null || save2disk == null || save2disk.isEmpty()) {
            return;
        }
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, ValidConfig> entry : save2disk.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    editor.putString(entry.getKey(), JSON.toJSONString(entry.getValue()));
                }
            }
            editor.commit();
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", "saveConfigs2disk failed:" + e.getMessage());
        }
    }

    /**
     * Gives each group the action its changes are broadcast with.
     */
    public void addIntentActionNameMapping(String[] groupNames) {
        if (groupNames == null) {
            return;
        }
        for (String groupName : groupNames) {
            String key = EntityHelper.getConfigNameKey(null, groupName);
            if (key != null) {
                actionNames.put(key, ACTION_PREFIX + key);
            }
        }
    }

    /**
     * Null when the group has no mapping.
     */
    public String getIntentActionName(String groupName) {
        String key = EntityHelper.getConfigNameKey(null, groupName);
        return key == null ? null : actionNames.get(key);
    }

    private void sendUpdateBroadcast(String key) {
        String action = actionNames.get(key);
        Context ctx = context;
        if (action == null || ctx == null) {
            return;
        }
        try {
            Intent intent = new Intent(action);
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
            LogUtil.Logd("ConfigContainer", "config updated,broadcast:" + action);
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", "sendUpdateBroadcast failed:" + e.getMessage());
        }
    }

    private void loadConfigsFromDisk(String[] groupNames) {
        Context ctx = context;
        if (ctx == null || groupNames == null) {
            return;
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            for (String groupName : groupNames) {
                String key = EntityHelper.getConfigNameKey(null, groupName);
                if (key == null || configs.containsKey(key)) {
                    continue;
                }
                String json = prefs.getString(key, null);
                if (!StringUtils.isBlank(json)) {
                    ValidConfig config = JSON.parseObject(json, ValidConfig.class);
                    if (config != null) {
                        configs.put(key, config);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", "loadConfigsFromDisk failed:" + e.getMessage());
        }
    }
}
