/*
 * Wraps request body bytes in a RequestBody, gzipping them once they reach a length threshold and
 * recording the gzip headers in a map supplied by the caller.
 */
package mtopsdk.mtop.transform.body;

import anetwork.channel.RequestBody;

import java.util.Map;

import mtopsdk.common.util.GzipUtil;
import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.body.ByteArrayReader;

public class GzipBodyHandler extends BodyHandler {

	private byte[] data	= null;
	private int minLength;
	private Map<String, String> headers;

	public GzipBodyHandler(byte[] data, int minLength, Map<String, String> headers) {
		this.data = data;
		this.minLength = minLength;
		this.headers = headers;
	}
	
	/**
	 * 
	 * @return {@link anetwork.channel.RequestBody}
	 */
	public RequestBody createBodyHandler() {
		RequestBody requestBody = null;
		// Null or empty data gives a null body.
		if (data == null || data.length == 0) {
			return requestBody;
		}
		int len = data.length; 
		// Compression needs a positive threshold, a header map to write into, and data at least
		// that long; for example, with minLength 1024 a 1024-byte body is gzipped but a 1023-byte
		// body is sent as it is.
		if (minLength > 0 && headers != null && len >= minLength) {
			byte[] gzipedData = GzipUtil.gzip(data);
			if (gzipedData != null) {
				// The caller's header map is changed as a side effect, with content-length set to
				// the compressed size; if gzip returns null, the original bytes are sent and no
				// headers are added.
				headers.put("content-length", String.valueOf(gzipedData.length));
				headers.put("content-encoding", "gzip"); 
				requestBody =  new ByteArrayReader(gzipedData);
				if (SdkLog.isEnabled()) {
					SdkLog.debug("mtopsdk.MtopGzipBodyHandlerFactory", "[createBodyHandler]bodydata length=" + len + ";gziped bodylength=" + gzipedData.length);
				}
				return requestBody;
			} else {
				requestBody = new ByteArrayReader(data);
				if (SdkLog.isEnabled()) {
					SdkLog.debug("mtopsdk.MtopGzipBodyHandlerFactory","[createBodyHandler] gzip bodydata failed. ");
				}
				return requestBody;
			}
		} else {
			requestBody = new ByteArrayReader(data);
		}
		return requestBody;
	}
	
}
