/*
 * Carries the parameters of the config sync API call, and RequestDataConverter turns them into an
 * mtop request. ConfigDetaiInitRequest fills groups with a JSON array of the requested groups and
 * atoken with the config token. It sets receipt and appVersion after construction, and only when
 * it has values for them. API name and version default to the sync endpoint but have setters, so
 * they can be changed per instance.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.common.RequestData;

public class ConfigDetailInputDO implements RequestData {

    private String API_NAME = "mtop.auks.mc.synconfig";

    private String VERSION = "1.0";

    /**
     * JSON text of the ConfigGroup set, each carrying a name and, when cached, its id and version.
     */
    private String groups;

    private String atoken;

    /**
     * Pending receipts in JSON, drained from ReceiptUtil just before sending, so they ride along
     * with this sync call.
     */
    private String receipt;

    /**
     * Set only when the caller's appVersion is not blank; otherwise it stays null.
     */
    private String appVersion;

    public ConfigDetailInputDO(String groups, String atoken) {
        this.groups = groups;
        this.atoken = atoken;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getAtoken() {
        return atoken;
    }

    public void setAtoken(String atoken) {
        this.atoken = atoken;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConfigDetailInputDO{");
        sb.append("API_NAME='").append(API_NAME).append('\'');
        sb.append(", VERSION='").append(VERSION).append('\'');
        sb.append(", groups='").append(groups).append('\'');
        sb.append(", atoken='").append(atoken).append('\'');
        sb.append(", receipt='").append(receipt).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
