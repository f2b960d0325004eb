/*
 * Holds the running daily cache counters that ApiCacheStatistics updates, saves to
 * SharedPreferences and resets, and that StatisticsUploader implementations receive.
 */
package anetwork.cache;

/**
 *  接口请求读写缓存数据统计实体类
 */
class CacheStatisticsDO {
    public long requestCount;
    public long hitCount;
    public long networkCount;
    public long readCacheTotalTimeCost;
    /**
     * The write totals add up each successful ApiCache write: its byte count and its milliseconds,
     * measured from serialization through storage.
     */
    public long writeCacheCount;
    public long writeCacheTotalTimeCost;
    public long writeCacheTotalSize;
        
    @Override
    public String toString() {
        return "ApiCacheStatisticsDO [requestCount=" + requestCount + ", hitCount="
               + hitCount + ", networkCount=" + networkCount
               + ", readCacheTotalTimeCost=" + readCacheTotalTimeCost + ", writeCacheCount="
               + writeCacheCount + ", writeCacheTotalTimeCost=" + writeCacheTotalTimeCost + ", writeCacheTotalSize=" + writeCacheTotalSize +"]";
    };
}
