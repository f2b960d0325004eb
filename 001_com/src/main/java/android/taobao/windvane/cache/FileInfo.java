package android.taobao.windvane.cache;

import android.taobao.windvane.monitor.entry.CacheEntry;

import java.util.Map;

/**
 * A fetched resource: its bytes, status, headers, mime type and text encoding.
 */
public class FileInfo {
	public byte[] data;
	public int statusCode;
	public Map<String, String> headers;
	public CacheEntry source;
	public String mimeType;
	public String encoding;
}
