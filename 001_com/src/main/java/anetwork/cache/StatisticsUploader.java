package anetwork.cache;

/**
 * 缓存统计数据上报接口 
 *
 */
interface StatisticsUploader {
    /**
     * 上报缓存读写统计数据
     * @param statistics
     */
	void upload(CacheStatisticsDO statistics);
}
