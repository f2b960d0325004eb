/*
 * Holds one configuration group as the client keeps it: id, name, key/value data, an optional
 * refer, a version, a status and the local time it was last updated. Implementing RequestData lets
 * the mtop SDK treat it as request data. Equality and hashing use every field except
 * lastUpdateTime, so the same group refreshed at two different moments still compares equal.
 */
package com.taobao.wswitch.model;

import java.util.Map;

import mtopsdk.mtop.common.RequestData;

public class Config implements RequestData {
    private Long id;
    private String configName;
    private Map<String, String> data;
    private String refer;
    private long version;
    private int status;

    /**
     * 本地最后更新配置时间
     */
    private long lastUpdateTime;

    public Config() {
    }

    /**
     * Stamps lastUpdateTime with the current clock, so a freshly built config reads as just
     * updated.
     */
    public Config(Long id, String configName, Map<String, String> data, String refer, long version, int status){
        this.id = id;
        this.configName = configName;
        // The caller's map is stored as given, so later changes to it show through getVal and
        // getData.
        this.data = data;
        this.refer = refer;
        this.version = version;
        this.status = status;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Returns null both when no data map is set and when the key is absent, so callers cannot tell
     * those two cases apart.
     */
    public String getVal(String key) {
        return data != null ? data.get(key) : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Hashes the same six fields that equals compares and leaves out lastUpdateTime, which keeps
     * equal objects on equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((configName == null) ? 0 : configName.hashCode());
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((refer == null) ? 0 : refer.hashCode());
        result = prime * result + status;
        // Folds the 64-bit version into an int by XOR-ing its high and low halves, as
        // Long.hashCode does; for example, version 5 contributes 5.
        result = prime * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means an instance of any subclass never equals a plain Config,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        Config other = (Config) obj;
        if (configName == null) {
            if (other.configName != null)
                return false;
        } else if (!configName.equals(other.configName))
            return false;
        if (data == null) {
            if (other.data != null)
                return false;
        } else if (!data.equals(other.data))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (refer == null) {
            if (other.refer != null)
                return false;
        } else if (!refer.equals(other.refer))
            return false;
        if (status != other.status)
            return false;
        if (version != other.version)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // lastUpdateTime is left out of the text.
        return "Config [id=" + id + ", configName=" + configName + ", data=" + data + ", refer=" + refer + ", version="
                + version + ", status=" + status + "]";
    }

}
