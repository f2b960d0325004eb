package com.taobao.wswitch.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A config group as the container keeps it: the values of each key with their valid times, and
 * the sync period the server asked for. getVal and getData give the values valid now.
 */
public class ValidConfig extends Config {

    private Map<String, ValidConfigUnit> kcfgWithTimerMap;

    private long syncPeriod;

    public ValidConfig() {
    }

    public ValidConfig(Long id, String configName, Map<String, String> data, String refer, long version, int status) {
        super(id, configName, data, refer, version, status);
    }

    public Map<String, ValidConfigUnit> getKcfgWithTimerMap() {
        return kcfgWithTimerMap;
    }

    /**
     * Also sets data to the values valid now.
     */
    public void setKcfgWithTimerMap(Map<String, ValidConfigUnit> kcfgWithTimerMap) {
        this.kcfgWithTimerMap = kcfgWithTimerMap;
        setData(currentValues());
    }

    public long getSyncPeriod() {
        return syncPeriod;
    }

    public void setSyncPeriod(long syncPeriod) {
        this.syncPeriod = syncPeriod;
    }

    @Override
    public String getVal(String key) {
        if (kcfgWithTimerMap == null) {
            return super.getVal(key);
        }
        ValidConfigUnit unit = kcfgWithTimerMap.get(key);
        return unit != null && unit.isValid(System.currentTimeMillis()) ? unit.getValue() : null;
    }

    @Override
    public Map<String, String> getData() {
        if (kcfgWithTimerMap == null) {
            return super.getData();
        }
        return currentValues();
    }

    private Map<String, String> currentValues() {
        if (kcfgWithTimerMap == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, ValidConfigUnit> entry : kcfgWithTimerMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isValid(now)) {
                values.put(entry.getKey(), entry.getValue().getValue());
            }
        }
        return values;
    }
}
