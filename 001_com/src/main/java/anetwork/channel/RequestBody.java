package anetwork.channel;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体. Writes itself to the connection's output stream; the content type goes into the
 * request headers.
 */
public interface RequestBody {

	/**
	 * @return 写出的字节数
	 */
	int writeTo(OutputStream out) throws IOException;

	String getContentType();
}
