package anetwork.offline;

import android.content.Context;

import anetwork.cache.CacheStoreInitializer;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;

import java.io.IOException;
import java.io.ObjectInputStream;

import mtopsdk.common.util.SdkLog;

/**
 *
 * This class used to manage the offline request cache.
 *
 */
public class OfflineRequestCache {

    /**
     * cache block name
     */
    private static final String BLOCK_NAME = "OfflineRequest_";

    /**
     * Offline cache constructor
     *
     * @param appContext application context
     */
    public OfflineRequestCache(Context appContext, String cacheName) {
        // Uses the context and cacheName to set up the store before the block is configured; the
        // other public methods call the no-argument init() instead.
        CacheStoreInitializer.init(appContext, cacheName);
        configureBlock();
    }

    /**
     * config MultiNBCache block.
     */
    private void configureBlock() {
        try {
            ConfigObject config = new ConfigObject();
            // Entries are kept uncompressed and unencrypted, matching the WithNoEncrypt read,
            // write and remove calls used below.
            config.blockSize = 5;
            config.isCompress = false;
            config.isEncrypt = false;
            config.isRemovable = true;
            // A failed or throwing block configuration is only logged, so the object is still
            // built and later calls go to the same block name.
            if (MultiNBCache.setBlockConfig(BLOCK_NAME, config)) {
                SdkLog.debug(TAG, "MultiNBCache setBlockConfig succeed -- BlockName: " + BLOCK_NAME);
            } else {
                SdkLog.debug(TAG, "MultiNBCache setBlockConfig failed -- BlockName: " + BLOCK_NAME);
            }
        } catch (Throwable e) {
            SdkLog.error(TAG, "MultiNBCache setBlockConfig failed." + "---" + e.toString());
        }
    }

    /**
     * Get Request data by CancelKey
     *
     * @param cancelKey cancelKey
     * @return requestData
     */
    public byte[] read(String cancelKey) {
        CacheStoreInitializer.reInitIfNeeded();
        byte[] value = null;
        ObjectInputStream ois = null;
        try {
            // Returns null both for an absent key and for a read that throws, so callers cannot
            // tell the two apart.
            value = MultiNBCache.readWithNoEncrypt(OfflineRequestCache.BLOCK_NAME, cancelKey);
            if (value != null) {
                return value;
            } else {
                if (SdkLog.isEnabled()) {
                    SdkLog.error(TAG, "[get] query offline request from cachestore is null; cacheKey=" + cancelKey);
                }
                return null;
            }
        } catch (Throwable e) {
            SdkLog.error(TAG, "[get] query query offline request from cachestore failed." + "---" + e.toString());
            return value;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    SdkLog.error(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                }
            }
        }
    }

    /**
     * Put offline request data
     *
     * @param cancelKey cancelKey
     * @param value     value.(offlineRequestData)
     * @return boolean
     */
    public boolean write(String cancelKey, byte[] value) {
        CacheStoreInitializer.reInitIfNeeded();
        boolean ret = false;
        try {
            // Returns false when the store rejects the write or throws; the exception is logged,
            // never rethrown.
            ret = MultiNBCache.writeWithNoEncrypt(OfflineRequestCache.BLOCK_NAME, cancelKey, value, true, -1);
        } catch (Throwable e) {
            SdkLog.error(TAG, "[put] offline request cache failed." + "---" + e.toString());
        }
        return ret;
    }

    /**
     * Remove CacheItem for cacheKey
     *
     * @param cancelKey cancelKey
     * @return boolean
     */
    public boolean remove(String cancelKey) {
        CacheStoreInitializer.reInitIfNeeded();
        boolean ret = false;
        try {
            // False for a throwing call as well as a failed remove; the result is logged either
            // way.
            ret = MultiNBCache.removeWithNoEncrypt(OfflineRequestCache.BLOCK_NAME, cancelKey);
        } catch (Throwable e) {
            SdkLog.error(TAG, "[remove] remove cacheItem cacheKey=" + cancelKey + " error." + "---" + e.toString());
        }
        if (SdkLog.isEnabled()) {
            SdkLog.info(TAG, "[remove] execute remove cacheItem cacheKey=" + cancelKey + ";result=" + ret);
        }
        return ret;
    }

    /**
     * Get block all keys
     *
     * @return String[]
     */
    public String[] getAllKeys() {
        CacheStoreInitializer.reInitIfNeeded();
        String[] keys = null;
        try {
            // Stays null, not an empty array, if the store throws.
            keys = MultiNBCache.getAllKey(OfflineRequestCache.BLOCK_NAME);
        } catch (Throwable e) {
            SdkLog.error(TAG, "[get] get all keys for blockName=" + OfflineRequestCache.BLOCK_NAME + " fails." + "---" + e.toString());
        }
        return keys;
    }

    /**
     * Class log info
     */
    private final static String TAG = "mtopsdk.OfflineRequestCache";
}
