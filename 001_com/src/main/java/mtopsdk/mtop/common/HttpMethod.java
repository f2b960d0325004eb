/*
 * Request methods, each carrying the method name string that RequestConverter sets on the network
 * request.
 */
package mtopsdk.mtop.common;

/**
 * 请求方法
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    HEAD("HEAD");

    private String value;

    private HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
