/*
 * Carries the parameters of the call that registers the client and obtains a config token. The
 * only variable parameter is appVersion. It defaults to an empty string, and ConfigTokenRequest
 * replaces it only when it is given a non-blank value.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.common.RequestData;

public class ConfigTokenInputDO implements RequestData {

    private String API_NAME =  "mtop.auks.mc.register";

    private String VERSION = "1.0";

    /**
     * Starts as an empty string rather than null, so the field always holds a value when
     * converted.
     */
    private String appVersion = "";

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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
        final StringBuilder sb = new StringBuilder("ConfigTokenInputDO{");
        sb.append("API_NAME='").append(API_NAME).append('\'');
        sb.append(", VERSION='").append(VERSION).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
