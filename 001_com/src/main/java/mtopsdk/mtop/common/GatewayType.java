/*
 * Enum of three gateway kinds, each holding a short lowercase string, such as gw for Api4,
 * returned by getValue.
 */
package mtopsdk.mtop.common;

/**
 * MTOP网关类型
 *
 */
public enum GatewayType {
    Api4("gw"),
    Spcode("spcode"),
    Partner("partner");

    private String value;

    private GatewayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
