/*
 * Enum of two API auth types, each holding the lowercase string that getValue returns.
 */
package mtopsdk.mtop.common;

/**
 * MTOP API的身份认证类型
 *
 */
public enum ApiAuthType {
    ISV_OPEN_API("isv_open_api"),
    BASIC("basic");

    private String value;

    private ApiAuthType(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }

}
