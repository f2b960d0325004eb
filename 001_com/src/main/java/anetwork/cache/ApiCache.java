/*
 * Stores and loads RpcCache entries in a MultiNBCache block by Java-serializing each entry into a
 * byte array under its key. Each read, write and block-config call first runs
 * CacheStoreInitializer.reInitIfNeeded, so MultiNBCache is initialized with the name and context
 * recorded there. The constructor records them only while CacheStoreInitializer has not finished.
 * Successful writes are timed and reported to ApiCacheStatistics as write events. Failures are
 * logged and come back as a null entry or false rather than as an exception.
 */
package anetwork.cache;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;

/**
 * API请求缓存实现
 *
 * 底层基于MultiNBCache来实现，通过get、put、setBlockConfig来进行数据的读写和配置，并对写入进行计时统计
 *
 */
public class ApiCache implements CacheStore {


    /**
     * Only records the name and context; MultiNBCache itself is initialized later, by
     * reInitIfNeeded or CacheStoreInitializer.init.
     */
    public ApiCache(Context context, String cacheName) {
        if (!CacheStoreInitializer.initialized) {
            CacheStoreInitializer.cacheName = cacheName;
            CacheStoreInitializer.context = context;
        }
    }

    /**
     * 从缓存中读取数据，并反序列化
     * 该方法支持检查并重新初始化缓存管理器，对读取操作进行计时
     * 缓存数据格式：   key -> RpcCache实例序列化的结果
     *
     * @param cacheKey       缓存key值
     * @param cacheBlockName 缓存块名
     * @return null：代表缓存未命中或者数据错误
     */
    @Override
    public RpcCache get(String cacheKey, String cacheBlockName) {

        checkCacheInit();
        long startTime = System.currentTimeMillis();
        ObjectInputStream objectInputStream = null;
        RpcCache rpcCache = null;
        try {
            // The block name comes first and the key second in this call, the reverse of this
            // method's parameter order.
            byte[] bytes = MultiNBCache.read(cacheBlockName, cacheKey);
            // A miss returns before any stream is opened, so the finally block has nothing to
            // close.
            if (bytes == null) {
                if (SdkLog.isEnabled()) {
                    SdkLog.error(TAG, "[get] query cacheItem from cachestore is null; cacheKey=" + cacheKey + " ,cacheBlockName=" + cacheBlockName);
                }
                return null;
            }
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // If the stored object is not an RpcCache the cast throws; that is caught below like
            // any other deserialization error.
            rpcCache = (RpcCache) objectInputStream.readObject();
            if (SdkLog.isEnabled()) {
                SdkLog.debug(TAG, "[get] query cachestore and deserialize RpcCache time cost(ms):" + (System.currentTimeMillis() - startTime) + ",cacheKey=" + cacheKey + ",cacheBlockName=" + cacheBlockName);
            }
            return rpcCache;
        } catch (Throwable e) {
            SdkLog.error(TAG, "[get] query cachestore and deserialize RpcCache from CacheStore failed.---" + e.toString());
            // Returns whatever was decoded before the failure, which is null when reading or the
            // cast threw.
            return rpcCache;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    SdkLog.error(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                }
            }
        }
    }

    /**
     * 序列化并存储缓存
     * 该方法支持检查并重新初始化缓存管理器，对写入操作进行计时，统计缓存写入次数
     * <p>
     * 缓存数据格式：   key -> RpcCache实例序列化的结果
     *
     * @param cacheKey       缓存key值
     * @param cacheBlockName 缓存块名
     * @param rpcCache       存储到缓存中的数据整体
     * @return true：存储成功；false：存储失败
     */
    @Override
    public boolean put(String cacheKey, String cacheBlockName, RpcCache rpcCache) {
        checkCacheInit();
        long startTime = System.currentTimeMillis();
        boolean result = false;
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Java serialization throws if any reachable object, such as the headers map or its
            // lists, is not Serializable; put then returns false.
            objectOutputStream.writeObject(rpcCache);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            result = MultiNBCache.write(cacheBlockName, cacheKey, bytes, true, -1);
            long costTime = System.currentTimeMillis() - startTime;
            // Only successful writes are counted; a failed write is logged but produces no
            // statistics event.
            if (result) {
                CacheEvent event = new CacheEvent();
                event.isWrite = true;
                event.writeTimeCost = costTime;
                event.writeSize = bytes != null ? bytes.length : 0;
                ApiCacheStatistics.recordWrite(event);
            }
            if (SdkLog.isEnabled()) {
                SdkLog.debug(TAG, "[put]put RpcCache result=" + result + ", time cost(ms):" + costTime + ", cacheKey=" + cacheKey + ", cacheBlockName=" + cacheBlockName);
            }
        } catch (Throwable e) {
            // Serialization or storage errors leave result false.
            SdkLog.error(TAG, "[put] serialize RpcCache or write Cache failed.---" + e.toString());
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    SdkLog.error(TAG, "[get] close ObjectOutputStream error  --- " + e.toString());
                }
            }
        }
        return result;
    }

    /**
     * 检查并重新初始化cacheStore
     */
    private void checkCacheInit() {
        CacheStoreInitializer.reInitIfNeeded();
    }

    /**
     * 设置缓存block块的配置信息
     *
     * @param cacheBlockConfig 需要设置的缓存block块配置信息
     * @return true：成功；false；失败
     */

    public boolean setBlockConfig(CacheBlockConfig cacheBlockConfig) {
        // A null config or a blank block name is rejected before the cache is touched, and nothing
        // is initialized.
        if (cacheBlockConfig == null || StringUtil2.isBlank(cacheBlockConfig.blockName)) {
            SdkLog.error(TAG, "[setBlockConfig] invalid CacheBlockConfig=" + cacheBlockConfig);
            return false;
        }
        checkCacheInit();
        boolean result = false;
        ConfigObject configObject = new ConfigObject();
        // blockSize is a long narrowed to int, so values above Integer.MAX_VALUE wrap, e.g.
        // 2147483648 becomes -2147483648.
        configObject.blockSize = (int) cacheBlockConfig.blockSize;
        configObject.isCompress = cacheBlockConfig.isCompress;
        configObject.isEncrypt = cacheBlockConfig.isEncrypt;
        configObject.isRemovable = cacheBlockConfig.isRemovable;
        try {
            result = MultiNBCache.setBlockConfig(cacheBlockConfig.blockName, configObject);
        } catch (Throwable e) {
            SdkLog.error(TAG, "[setBlockConfig] setCacheBlockConfig error.---" + e.toString());
        }
        if (SdkLog.isEnabled()) {
            SdkLog.info(TAG, "[setBlockConfig] blockConfig=" + cacheBlockConfig + ";result=" + result);
        }
        return result;
    }

    private static final String TAG = "mtopsdk.ApiCache";

}
