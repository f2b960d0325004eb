/*
 * Enum of two URL schemes, each holding its prefix including the :// separator, returned by
 * getPrefix.
 */
package mtopsdk.mtop.common;

/**
 * MTOP网关使用的协议类型
 *
 */
public enum Protocol {
    HTTP("http://"),
    HTTPSECURE("https://");

    private String prefix;

    private Protocol(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

}
