/*
 * Carries the parameters of one receipt call, which reports to the server how the client handled a
 * config group. ConfigReceiptRequest fills it from a ReceiptInfo, turning the numeric version and
 * id into strings. It passes null through unchanged and takes the token from ConfigContainer at
 * send time. Unlike the other input objects, the API name and version here are final and have no
 * setters.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.common.RequestData;

public class ConfigReceiptInputDO implements RequestData {

    //此字段向数据层声明：你需要去那个api请求数据
    private final String API_NAME = "mtop.auks.mc.receipt";

    //此字段向数据层声明：你需要去那个api版本请求数据
    private final String VERSION = "1.0";


    private String gname;

    /**
     * The config version as text, or null when the receipt had no version.
     */
    private String cversion;

    private String token;

    /**
     * The group id as text, or null when the receipt had no id.
     */
    private String gid;

    private String err;

    /**
     * Leaves every parameter null.
     */
    public ConfigReceiptInputDO() {
    }
    public ConfigReceiptInputDO(String gname, String cversion, String token, String gid, String err) {
        this.gname = gname;
        this.cversion = cversion;
        this.token = token;
        this.gid = gid;
        this.err = err;
    }


    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }


}
