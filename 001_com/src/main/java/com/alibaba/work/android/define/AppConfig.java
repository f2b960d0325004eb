package com.alibaba.work.android.define;

/**
 * Hosts of the credit (征信) and search APIs, taken from the same setting as ServerConfig.
 */
public class AppConfig {

    /**
     * REST API root; CreditApi appends "/" + version + path.
     */
    public static String API_HOST = ServerConfig.apiUrl;

    /**
     * mapi root; CreditApi appends paths starting with "/mapi/".
     */
    public static String MAPI_HOST = ServerConfig.baseUrl;
}
