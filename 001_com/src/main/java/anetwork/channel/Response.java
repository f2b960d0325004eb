package anetwork.channel;

import java.util.List;
import java.util.Map;

/**
 * 网络请求的结果. A status code below 0 means no HTTP answer arrived.
 */
public interface Response {

	int getStatusCode();

	String getDesc();

	byte[] getBytedata();

	Map<String, List<String>> getHeaders();
}
