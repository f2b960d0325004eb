/*
 * Holds two adjustable capture settings, the write interval and the log server address, in one
 * lazily created shared instance. Both fields start from the SignatureConstant defaults and can be
 * changed through the setters.
 */
package com.alipay.mobile.security.handwriting.config;

/**
 * 采集配置
 */
public class SignatureConfig {
    private int writeInterval = SignatureConstant.WRITE_INTERVAL;

    private String logURL = SignatureConstant.LOG_URL_UPLOAD;

    private static SignatureConfig _instance;

    private SignatureConfig() {

    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static SignatureConfig getInstance() {
        if (_instance == null) {
            _instance = new SignatureConfig();
        }
        return _instance;
    }

    /**
     * 采集间隔
     */
    public int getWriteInterval() {
        return writeInterval;
    }

    public void setWriteInterval(int writeInterval) {
        this.writeInterval = writeInterval;
    }

    /**
     * 日志服务器
     */
    public String getLogURL() {
        return logURL;
    }

    public void setLogURL(String logURL) {
        this.logURL = logURL;
    }

}
