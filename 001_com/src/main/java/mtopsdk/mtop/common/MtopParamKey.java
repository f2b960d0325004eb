/*
 * Enum naming each signing field twice: an m- prefixed header name and a plain parameter name,
 * read through getHeaderKey and getParamKey.
 */
package mtopsdk.mtop.common;

/**
 * mtop请求鉴权相关参数
 *
 */
public enum MtopParamKey {
    SID("m-sid", "sid"),
    TIME("m-t", "t"),
    APPKEY("m-appkey", "appKey"),
    TTID("m-ttid", "ttid"),
    DEVICEID("m-devid", "deviceId"),
    SIGN("m-sign", "sign"),
    NQ("m-nq", "nq"),
    NETTYPE("m-nettype", "netType"),
    PV("m-pv", "pv"),
    /**
     * IMEI and IMSI use shortened header names, m-e and m-s, not their parameter names.
     */
    IMEI("m-e", "imei"),
    IMSI("m-s", "imsi"),
    APITYPE("m-exttype", "exttype"),
    EXT("m-extdata", "extdata"),
    /**
     * Unlike the rest, this constant uses the identical string as header key and parameter key.
     */
    APICONFIG_V("x-m-apiconfig-v", "x-m-apiconfig-v");

    private String headerKey;
    private String paramKey;

    private MtopParamKey(String headerKey, String paramKey) {
        this.headerKey = headerKey;
        this.paramKey = paramKey;
    }

    public String getHeaderKey() {
        return headerKey;
    }

    public String getParamKey() {
        return paramKey;
    }

}
