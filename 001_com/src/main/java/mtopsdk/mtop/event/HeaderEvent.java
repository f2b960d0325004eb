package mtopsdk.mtop.event;

import java.util.List;
import java.util.Map;

/**
 * 服务器返回的头信息 {@link Listeners.HeaderListener}
 */
public class HeaderEvent extends MtopBaseEvent {
    // 返回码
    private int statusCode;
    // <头的名字，头的值>
    private Map<String, List<String>> headers;

    /**
     * 服务器返回的头信息对象
     *
     * @param statusCode 返回码 如200， 302等
     * @param headers    服务器返回的头信息
     */
    public HeaderEvent(int statusCode, Map<String, List<String>> headers) {
        // The headers map is stored as given and returned by reference, so changes made by either
        // side are shared. Values are lists because a header name can repeat.
        this.statusCode = statusCode;
        this.headers = headers;
    }

    /**
     * 获取服务器返回码code {@link #statusCode}<br>
     *
     * @return int 服务器返回码code
     */
    public int getStatusCode() {
        return statusCode;
    }


    /**
     * 获取服务器返回的头信息 <头的名字，头的值>
     *
     * @return Map<String, List<String>>
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
