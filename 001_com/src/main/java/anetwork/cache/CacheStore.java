package anetwork.cache;

/**
 * 缓存管理接口类，用于api的缓存数据读写操作
 *
 */
public interface CacheStore {

    /**
     * 根据缓存key和blockName从cacheStore中获取相关的数据
     *
     * @param cacheKey 缓存key
     * @param blockName 缓存块名称
     * @return RpcCache对象
     */
    RpcCache get(String cacheKey, String blockName);

    /**
     * 根据缓存key和blockName将数据存储到cacheStore中
     *
     * @param cacheKey 缓存key
     * @param blockName 缓存块名称
     * @param rpcCache 缓存数据
     * @return 是否缓存成功
     */
    boolean put(String cacheKey, String blockName, RpcCache rpcCache);
}
