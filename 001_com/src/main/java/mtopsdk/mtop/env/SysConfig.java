package mtopsdk.mtop.env;

import java.util.Properties;

/**
 * 系统参数: the app key, the time stamp sent with requests (seconds, corrected by the server's
 * offset) and the JVM properties that NetworkConverter copies.
 */
public class SysConfig {

	/** 服务端时间与本地时间之差, in seconds. */
	private static volatile long timeOffset = 0;

	public static String getAppKey() {
		return MtopEnvironment.getInstance().getAppKey();
	}

	public static long getTimestamp() {
		return System.currentTimeMillis() / 1000 + timeOffset;
	}

	public static void setTimeOffset(long offset) {
		timeOffset = offset;
	}

	public static Properties getProperties() {
		return System.getProperties();
	}
}
