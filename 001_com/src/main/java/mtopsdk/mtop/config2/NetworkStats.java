/*
 * Measures the network and parse phases of one request in wall-clock milliseconds, and records the
 * reply size and the cache flag. Each end call must follow its begin. An end without a begin
 * subtracts from zero and so stores the whole current epoch time.
 */
package mtopsdk.mtop.config2;

/**
 * 一次请求的耗时统计: network and parse time, response size and whether the api cache was on.
 */
public class NetworkStats {

	private long networkStart;
	public long networkTime;
	private long parseStart;
	public long parseTime;
	public int responseSize;
	public boolean cacheEnabled;

	public void beginNetwork() {
		networkStart = System.currentTimeMillis();
	}

	public void endNetwork() {
		// Example: beginNetwork at 1000 ms and endNetwork at 1250 ms give networkTime 250.
		networkTime = System.currentTimeMillis() - networkStart;
	}

	public void beginParse() {
		parseStart = System.currentTimeMillis();
	}

	public void endParse() {
		parseTime = System.currentTimeMillis() - parseStart;
	}

	public void setResponseData(byte[] data) {
		// A null body counts as 0 bytes.
		responseSize = data == null ? 0 : data.length;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public String toString() {
		return "NetworkStats [networkTime=" + networkTime + ", parseTime=" + parseTime + ", responseSize=" + responseSize
				+ ", cacheEnabled=" + cacheEnabled + "]";
	}
}
