/*
 * Carries one timed cache read or write measurement to ApiCacheStatistics, which counts an event
 * only when its matching isRead or isWrite flag is set.
 */
package anetwork.cache;

/**
 * 进行读写缓存时对接口数据性能监控的实体类
 */
public class CacheEvent {
    public boolean isRead = false;
    public boolean isHit = false;
    public boolean isNetwork = false;
    public long readTimeCost;

    public boolean isWrite = false;
    public long writeTimeCost;
    public long writeSize;

}
