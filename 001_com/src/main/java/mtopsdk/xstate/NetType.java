package mtopsdk.xstate;

/**
 * 网络类型, with the value sent to the gateway.
 */
public enum NetType {
    NET_NO("none"),
    NET_2G("2g"),
    NET_3G("3g"),
    NET_4G("4g"),
    NET_WIFI("wifi"),
    NET_UNKNOWN("unknown");

    private String value;

    private NetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
