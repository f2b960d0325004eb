package com.taobao.wswitch.model;

/**
 * One group asked for in a sync request: its name and, when a cached copy exists, the id and
 * version the client holds. Two groups with the same name are equal, so a set holds each name once.
 */
public class ConfigGroup {

    private String name;

    private Long id;

    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ConfigGroup))
            return false;
        ConfigGroup other = (ConfigGroup) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public String toString() {
        return "ConfigGroup [name=" + name + ", id=" + id + ", version=" + version + "]";
    }
}
