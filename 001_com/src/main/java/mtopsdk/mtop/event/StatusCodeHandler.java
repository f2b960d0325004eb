/*
 * Callback contract for reacting to an HTTP status code together with its location value.
 */
package mtopsdk.mtop.event;

/**
 * 用于MTOP SDK处理HTTP错误码的的接口
 *
 */
public interface StatusCodeHandler {
	
	public void handleStatusCode(int statusCode, String location);
}
