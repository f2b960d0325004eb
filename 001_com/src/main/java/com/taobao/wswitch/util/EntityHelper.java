package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfigUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopDataWrapper;

/**
 * 配置中心数据的转换: group keys, status flags and the JSON the apis and CDN files carry.
 */
public class EntityHelper {

    /** status flag: the client sends a receipt once it has handled the group */
    public static final int STATUS_RECEIPT = 1;

    /** status flag: the content is encrypted */
    public static final int STATUS_DECRYPTION = 2;

    /**
     * The key a group is kept under: the name trimmed and lower-cased, after appKey and "$" when
     * an appKey is given. Null for a blank name.
     */
    public static String getConfigNameKey(String appKey, String groupName) {
        if (StringUtils.isBlank(groupName)) {
            return null;
        }
        String name = groupName.trim().toLowerCase();
        return StringUtils.isBlank(appKey) ? name : appKey.trim() + "$" + name;
    }

    public static boolean isReceiptedNeeded(int status) {
        return (status & STATUS_RECEIPT) != 0;
    }

    public static boolean isDefaultDecryptionNeeded(int status) {
        return (status & STATUS_DECRYPTION) != 0;
    }

    public static Long toLong(String value, Long defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The "result" of the reply's data as JSON text; null when the reply has none.
     */
    public static String getMtopResultDetail(MtopDataWrapper response) {
        if (response == null || !(response.getData() instanceof JSONObject)) {
            return null;
        }
        Object result = ((JSONObject) response.getData()).get("result");
        if (result == null) {
            return null;
        }
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }

    /**
     * A JSON array of groups; null when the text is no such array.
     */
    public static List<ConfigFile> result2CfgFileList(String result) {
        try {
            return JSON.parseArray(result, ConfigFile.class);
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", "result2CfgFileList failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * A group's content: a JSON object whose values are either the value itself or
     * {"value":..,"startTime":..,"endTime":..}. Null when the text is no JSON object.
     */
    public static Map<String, ValidConfigUnit> getConfigKeyValueDetailByJson(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            Map<String, ValidConfigUnit> units = new HashMap<String, ValidConfigUnit>();
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof JSONObject && ((JSONObject) value).containsKey("value")) {
                    JSONObject unit = (JSONObject) value;
                    units.put(entry.getKey(), new ValidConfigUnit(unit.getString("value"), unit.getLongValue("startTime"),
                            unit.getLongValue("endTime")));
                } else if (value instanceof JSONObject || value instanceof JSONArray) {
                    units.put(entry.getKey(), new ValidConfigUnit(JSON.toJSONString(value), 0, 0));
                } else {
                    units.put(entry.getKey(), new ValidConfigUnit(value == null ? null : String.valueOf(value), 0, 0));
                }
            }
            return units;
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", "getConfigKeyValueDetailByJson failed:" + e.getMessage());
            return null;
        }
    }
}
