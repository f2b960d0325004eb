/*
 * Holds one cached API response: its body bytes, HTTP headers, ETag and freshness data. ApiCache
 * Java-serializes the whole object as the stored value.
 */
package anetwork.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缓存框架中缓存的整体实体类
 *
 */
public class RpcCache implements Serializable {

	/**
	 * 缓存对应的API名称
	 */
	public String apiName;

	/**
	 * 缓存对应的API版本
	 */
	public String version;

	/**
	 * 缓存数据的过期时间
	 */
	public long expireTime;

	/**
	 * 上次更新时间
	 */
	public long lastModified;

	/**
	 * 缓存状态
	 */
	public CacheStatus status;

	/**
	 * 数据是否过期
	 */
	public boolean isStale;

	/**
	 * ETag
	 */
	public String etag;

	/**
	 * Http响应头
	 */
	public Map<String, List<String>> headers;

	/**
	 * 缓存数据内容
	 */
	public byte[] data;
	
	/**
	 * Java serializes enum constants by name, so renaming or removing a constant stops entries
	 * already stored with it from being read.
	 */
	public enum CacheStatus{
	    /**
         * 缓存为新鲜的
         */
        FRESH,
        
        /**
         * 需要更新缓存
         */
        NEED_UPDATE,
        
        /**
         * 缓存超时了
         */
        TIMEOUT;
        
    }
}
