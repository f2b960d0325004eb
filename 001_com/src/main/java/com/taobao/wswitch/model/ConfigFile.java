package com.taobao.wswitch.model;

/**
 * One group as the sync api returns it. The content is either in data (a JSON object of keys) or,
 * when refer is set, at that address.
 */
public class ConfigFile {

    private Long id;

    private String name;

    private long version;

    /**
     * Bit flags, see EntityHelper: 1 asks for a receipt, 2 marks encrypted content.
     */
    private int status;

    private String refer;

    private String data;

    /**
     * Seconds between syncs the server asks for; 0 leaves it to the client.
     */
    private long syncPeriod;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getSyncPeriod() {
        return syncPeriod;
    }

    public void setSyncPeriod(long syncPeriod) {
        this.syncPeriod = syncPeriod;
    }

    @Override
    public String toString() {
        return "ConfigFile [id=" + id + ", name=" + name + ", version=" + version + ", status=" + status + ", refer="
                + refer + ", syncPeriod=" + syncPeriod + "]";
    }
}
