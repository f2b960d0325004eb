/*
 * Reports a day's cache counters to the user-tracking adapter as one key-value event, and skips a
 * null snapshot.
 */
package anetwork.cache;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.UTAdapter;

/**
 *  接口缓存信息上报
 */
public class UsertrackUploader implements StatisticsUploader {

	/**
	 * 接口缓存信息上报
	 * 
	 * @param statistics
	 */
	@Override
	public void upload(CacheStatisticsDO statistics) {
		if (statistics != null) {
			SdkLog.debug(TAG,"[uploadStatistics]" + statistics.toString());
			// Hits, requests and total read time go as plain numbers; write count, write time,
			// write size and network count follow as "name=value" strings, e.g. "wt=12".
			UTAdapter.commitKvs("apicache", 64302,
					statistics.hitCount,
					statistics.requestCount,
					statistics.readCacheTotalTimeCost,
					"wt="+statistics.writeCacheCount,
					"wc="+statistics.writeCacheTotalTimeCost,
					"ws="+statistics.writeCacheTotalSize,
					"nt="+statistics.networkCount);
		}
	}

	private static final String TAG = "UsertrackUploadStatistics";
	

}
